// Stand-in for the Tencent QQ open SDK (sign-in and share), written from the app's callers. It
// does nothing: it never signs anyone in, and a share, with no QQ to hand it to, reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError());
    }
}
