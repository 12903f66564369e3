/*
 * Keeps one Context in a static field so code without its own can reach it. The getter returns
 * null until it is set, and each set replaces the stored value.
 */
package com.bramerix.service.utils;

import android.content.Context;

public class UtilContext {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
