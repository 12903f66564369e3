// Stand-in for the Baidu map SDK's SDKInitializer, written from the app's callers. There is no map
// engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
