// Stand-in for the LeanCloud IM SDK's AVIMClient, written from the app's callers. One client per
// id in the in-process hub (LocalHub); a buyer is just another client id. Callbacks and the event
// handler run on the main thread.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.List;
import java.util.Map;

public class AVIMClient {
    private static AVIMClientEventHandler eventHandler;

    private final String clientId;
    boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (LocalHub.class) {
            AVIMClient client = LocalHub.clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                LocalHub.clients.put(clientId, client);
            }
            return client;
        }
    }

    public static void setClientEventHandler(AVIMClientEventHandler handler) {
        eventHandler = handler;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Opens the connection to the hub; the event handler hears onConnectionResume, then the message
     * handlers hear what was kept for this client while it was not open.
     */
    public void open(final AVIMClientCallback callback) {
        final boolean changed;
        synchronized (LocalHub.class) {
            changed = !opened;
            opened = true;
        }
        LocalHub.post(new Runnable() {
            @Override
            public void run() {
                AVIMClientEventHandler handler = eventHandler;
                if (changed && handler != null) {
                    handler.onConnectionResume(AVIMClient.this);
                }
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
        LocalHub.handOver(this);
    }

    /** Closes the connection; the event handler hears onConnectionPaused. */
    public void close(final AVIMClientCallback callback) {
        final boolean changed;
        synchronized (LocalHub.class) {
            changed = opened;
            opened = false;
        }
        LocalHub.post(new Runnable() {
            @Override
            public void run() {
                AVIMClientEventHandler handler = eventHandler;
                if (changed && handler != null) {
                    handler.onConnectionPaused(AVIMClient.this);
                }
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    /** The conversation with that id; an unknown id gives one whose calls fail with code 2. */
    public AVIMConversation getConversation(String conversationId) {
        synchronized (LocalHub.class) {
            return new AVIMConversation(this, conversationId, LocalHub.conversations.get(conversationId));
        }
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /** Creates a conversation of the members (this client is added if missing), without attributes. */
    public void createConversation(List<String> members, Map<String, Object> attributes,
            final AVIMConversationCreatedCallback callback) {
        final AVIMException error = LocalHub.check(this, null, false);
        AVIMConversation created = null;
        if (error == null) {
            LocalHub.Conv conv = new LocalHub.Conv();
            synchronized (LocalHub.class) {
                for (String member : members) {
                    if (!conv.members.contains(member)) {
                        conv.members.add(member);
                    }
                }
                if (!conv.members.contains(clientId)) {
                    conv.members.add(clientId);
                }
                LocalHub.conversations.put(conv.id, conv);
            }
            created = new AVIMConversation(this, conv.id, conv);
        }
        final AVIMConversation result = created;
        if (callback != null) {
            LocalHub.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(result, error);
                }
            });
        }
    }
}
