// A stand-in for the MultiImageSelector library's ScreenUtils, written from the app's callers
// (CommodityGridAdapter and the fork's ImageFragment): the display size in pixels.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
