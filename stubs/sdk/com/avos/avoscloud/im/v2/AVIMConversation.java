// Stand-in for the LeanCloud IM SDK's AVIMConversation, written from the app's callers: one
// client's view of a conversation stored in the in-process hub (LocalHub).
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;
    private final LocalHub.Conv conv;

    AVIMConversation(AVIMClient client, String conversationId, LocalHub.Conv conv) {
        this.client = client;
        this.conversationId = conversationId;
        this.conv = conv;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        synchronized (LocalHub.class) {
            return conv == null ? new ArrayList<String>() : new ArrayList<>(conv.members);
        }
    }

    /** Not kept: the hub keeps no attributes. */
    public void setAttribute(String key, Object value) {
    }

    public void updateInfoInBackground(final AVIMConversationCallback callback) {
        final AVIMException error = LocalHub.check(client, conv, true);
        if (callback != null) {
            LocalHub.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
    }

    /**
     * Stores the message (its sender, time and id are set here) and delivers it to the other
     * members whose clients are open.
     */
    public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
        final AVIMException error = LocalHub.check(client, conv, true);
        LocalHub.Stored stored = error == null ? LocalHub.store(conv, client, message) : null;
        if (callback != null) {
            LocalHub.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
        if (stored != null) {
            LocalHub.deliver(conv, stored);
        }
    }

    /** The newest messages, at most limit, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, Long.MAX_VALUE, limit, callback);
    }

    /**
     * The messages before the one with msgId, or when msgId is null or unknown before timestamp:
     * at most limit, oldest first.
     */
    public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final AVIMException error = LocalHub.check(client, conv, true);
        final List<AVIMMessage> result = new ArrayList<>();
        if (error == null) {
            synchronized (LocalHub.class) {
                int end = 0;
                while (end < conv.messages.size() && conv.messages.get(end).timestamp < timestamp
                        && !conv.messages.get(end).id.equals(msgId)) {
                    end++;
                }
                for (int i = Math.max(0, end - Math.max(limit, 0)); i < end; i++) {
                    result.add(LocalHub.toMessage(conv.messages.get(i)));
                }
            }
        }
        LocalHub.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? result : null, error);
            }
        });
    }
}
