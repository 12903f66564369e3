// Stand-in for the Tencent XG push SDK's XGPushManager, written from the app's callers. There is
// no push server to register with: registration always fails through the callback's onFail, on
// the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
    /** The error code onFail receives. */
    private static final int NO_PUSH_SERVER = -1;

    private XGPushManager() {
    }

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, NO_PUSH_SERVER, "no push server in this build");
            }
        });
    }

    /** Nothing is registered, so there is nothing to undo. */
    public static void unregisterPush(Context context) {
    }
}
