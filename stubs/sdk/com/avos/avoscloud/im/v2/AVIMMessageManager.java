// Stand-in for the LeanCloud IM SDK's AVIMMessageManager, written from the app's callers. It keeps
// the typed-message classes by "_lctype" and the message handlers by message class.
package com.avos.avoscloud.im.v2;

import android.util.Log;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {
    private static final Map<Integer, Class<? extends AVIMTypedMessage>> types = new HashMap<>();
    private static final Map<Class<?>, List<AVIMTypedMessageHandler<?>>> handlers =
            new LinkedHashMap<>();

    static {
        reset();
    }

    private AVIMMessageManager() {
    }

    /** Records a typed-message class under the type of its @AVIMMessageType. */
    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageClass) {
        AVIMMessageType type = messageClass.getAnnotation(AVIMMessageType.class);
        if (type == null) {
            Log.w("AVIMMessageManager", messageClass + " has no @AVIMMessageType, not registered");
            return;
        }
        types.put(type.type(), messageClass);
    }

    /** A message goes to the handlers of the most specific registered class it is an instance of. */
    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> messageClass,
            AVIMTypedMessageHandler<?> handler) {
        List<AVIMTypedMessageHandler<?>> list = handlers.get(messageClass);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(messageClass, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    static synchronized void reset() {
        types.clear();
        handlers.clear();
        types.put(-1, AVIMTextMessage.class);
        types.put(-2, AVIMImageMessage.class);
        types.put(-3, AVIMAudioMessage.class);
    }

    static synchronized Class<? extends AVIMTypedMessage> typeClass(int type) {
        return types.get(type);
    }

    /** Runs on the main thread. Untyped messages have no handler here. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        if (!(message instanceof AVIMTypedMessage)) {
            return;
        }
        List<AVIMTypedMessageHandler<?>> targets = null;
        synchronized (AVIMMessageManager.class) {
            for (Class<?> c = message.getClass(); c != null && targets == null; c = c.getSuperclass()) {
                if (handlers.containsKey(c)) {
                    targets = new ArrayList<>(handlers.get(c));
                }
            }
        }
        if (targets != null) {
            for (AVIMTypedMessageHandler handler : targets) {
                handler.onMessage((AVIMTypedMessage) message, conversation, client);
            }
        }
    }
}
