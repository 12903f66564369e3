// Stand-in for the LeanCloud IM SDK's AVIMTypedMessageHandler, written from the app's callers.
// Subclasses override what they need; the hub calls onMessage on the main thread.
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {

    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
