// Stand-in for the LeanCloud IM SDK's AVIMClientEventHandler, written from the app's callers. The
// hub calls onConnectionResume when a client opens and onConnectionPaused when it closes.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {

    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int code);
}
