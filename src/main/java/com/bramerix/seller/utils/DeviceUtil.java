/*
 * Converts density-independent pixels to pixels and caches the screen density in a static field
 * the first time it is used.
 */
package com.bramerix.seller.utils;

import android.content.Context;

public class DeviceUtil {
    public static int widthPx = 0;
    public static int heightPx = 0;

    public static float density = 0.0f;

    /**
     * dip转为PX
     */
    public static int dipToPx(Context context, float dipValue) {
        if (density < 0.01) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 rounds to the nearest pixel: 10 dip at density 2.75 gives (int)(27.5 + 0.5) =
        // 28.
        return (int) (dipValue * density + 0.5f);
    }
}
