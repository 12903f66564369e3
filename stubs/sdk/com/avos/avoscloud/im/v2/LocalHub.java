// Part of the LeanCloud IM stand-in, written from the app's callers; not an SDK class. The
// in-process hub that stands for the IM server: clients by id, conversations with their members
// and stored messages (not their attributes: nothing reads them); a message for a member whose
// client is not open is kept and handed over when that client opens, as the IM service does.
// Errors it reports (AVIMException codes of this stand-in): 1 = the client is not open, 2 = no
// such conversation, 3 = the client is no member of it.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LocalHub {
    static final Map<String, AVIMClient> clients = new HashMap<>();
    static final Map<String, Conv> conversations = new LinkedHashMap<>();
    /** Messages kept for members whose client was not open, by member, oldest first. */
    static final Map<String, List<Stored>> offline = new HashMap<>();

    private LocalHub() {
    }

    /** Forgets every client, conversation, message handler and custom message type. */
    public static void reset() {
        synchronized (LocalHub.class) {
            clients.clear();
            conversations.clear();
            offline.clear();
        }
        AVIMMessageManager.reset();
    }

    /** One stored conversation. */
    static final class Conv {
        final String id = newId();
        final List<String> members = new ArrayList<>();
        final List<Stored> messages = new ArrayList<>();
        long updatedAt = System.currentTimeMillis();
    }

    /** One stored message: what the sender sent, as JSON content. */
    static final class Stored {
        Conv conv;
        String id;
        String from;
        long timestamp;
        String content;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Null when the client is open and, for a conversation, stored with the client as member. */
    static AVIMException check(AVIMClient client, Conv conv, boolean needConversation) {
        synchronized (LocalHub.class) {
            if (!client.opened) {
                return new AVIMException(1, "client " + client.getClientId() + " is not open");
            }
            if (needConversation && conv == null) {
                return new AVIMException(2, "conversation not found");
            }
            if (needConversation && !conv.members.contains(client.getClientId())) {
                return new AVIMException(3, client.getClientId() + " is not a member");
            }
            return null;
        }
    }

    /** Stores the message, stamps it with sender, time and id, and returns the stored copy. */
    static Stored store(Conv conv, AVIMClient sender, AVIMMessage message) {
        synchronized (LocalHub.class) {
            Stored stored = new Stored();
            stored.conv = conv;
            stored.id = newId();
            stored.from = sender.getClientId();
            stored.content = message.getContent();
            // Times in a conversation strictly increase, so a timestamp is a paging cursor.
            long last = conv.messages.isEmpty() ? 0 : conv.messages.get(conv.messages.size() - 1).timestamp;
            stored.timestamp = Math.max(System.currentTimeMillis(), last + 1);
            conv.messages.add(stored);
            conv.updatedAt = stored.timestamp;
            message.from = stored.from;
            message.timestamp = stored.timestamp;
            message.messageId = stored.id;
            return stored;
        }
    }

    /**
     * Hands the message to the handlers once for every other member whose client is open, and
     * keeps it for the others.
     */
    static void deliver(final Conv conv, final Stored stored) {
        List<AVIMClient> receivers = new ArrayList<>();
        synchronized (LocalHub.class) {
            for (String member : conv.members) {
                AVIMClient client = clients.get(member);
                if (client != null && client.opened && !member.equals(stored.from)) {
                    receivers.add(client);
                } else if (!member.equals(stored.from)) {
                    if (!offline.containsKey(member)) {
                        offline.put(member, new ArrayList<Stored>());
                    }
                    offline.get(member).add(stored);
                }
            }
        }
        for (final AVIMClient client : receivers) {
            post(new Runnable() {
                @Override
                public void run() {
                    AVIMMessageManager.dispatch(toMessage(stored), new AVIMConversation(client, conv.id, conv), client);
                }
            });
        }
    }

    /** Hands an opening client, on the main thread, the messages kept for it while it was not open. */
    static void handOver(final AVIMClient client) {
        final List<Stored> held;
        synchronized (LocalHub.class) {
            held = offline.remove(client.getClientId());
        }
        if (held != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (Stored stored : held) {
                        AVIMMessageManager.dispatch(toMessage(stored), new AVIMConversation(client, stored.conv.id, stored.conv), client);
                    }
                }
            });
        }
    }

    /** A new message object for the receiver: the registered class of its "_lctype", else plain. */
    static AVIMMessage toMessage(Stored stored) {
        AVIMMessage message = null;
        try {
            JSONObject json = new JSONObject(stored.content);
            Class<? extends AVIMTypedMessage> type = json.has("_lctype")
                    ? AVIMMessageManager.typeClass(json.getInt("_lctype")) : null;
            if (type != null) {
                Constructor<? extends AVIMTypedMessage> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                AVIMTypedMessage typed = constructor.newInstance();
                typed.readContent(json);
                message = typed;
            }
        } catch (Exception e) {
            message = null;
        }
        if (message == null) {
            message = new AVIMMessage();
        }
        message.content = stored.content;
        message.from = stored.from;
        message.timestamp = stored.timestamp;
        message.messageId = stored.id;
        return message;
    }
}
