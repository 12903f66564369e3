// Stand-in for the Tencent QQ open SDK (sign-in and share), written from the app's callers. It
// holds the app id and does nothing else: it never signs anyone in.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }
}
