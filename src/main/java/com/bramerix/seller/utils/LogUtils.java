/*
 * Logging entry points; both overloads discard the message, so calls have no effect.
 */
package com.bramerix.seller.utils;

public class LogUtils {

    public static void log(String msg) {
        LogUtils.log(msg, false);
    }

    public static void log(String msg, boolean forced) {
        // logging is disabled
    }

}
