/*
 * Converts dp to pixels by the screen density.
 */
package com.bramerix.service.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class MeasureUtils {

    /**
     * dp转为px, 四舍五入到整数
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 gives 5.
        return (int) (dp * density + 0.5f);
    }
}
