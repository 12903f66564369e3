// Stand-in for the LeanCloud SDK (AVOSCloud), written from the app's callers. There is no cloud
// here: IM runs through an in-process hub (im.v2.LocalHub).
package com.avos.avoscloud;

import android.content.Context;

import com.avos.avoscloud.im.v2.LocalHub;

public class AVOSCloud {

    private AVOSCloud() {
    }

    /**
     * The app id and key are not checked. Each call starts a fresh in-process hub, the way a new
     * process would: no clients, conversations, handlers or custom message types are left over.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        LocalHub.reset();
    }
}
