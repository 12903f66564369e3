/*
 * Logs debug text under tag "Log" only while UtilConfig.debug is true.
 */
package com.bramerix.service.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String msg) {
        if (UtilConfig.debug) {
            Log.d("Log", msg);
        }
    }

}
