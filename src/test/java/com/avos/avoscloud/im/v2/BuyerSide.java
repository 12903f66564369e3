package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Test aid: a buyer's app, which runs in another process. It talks to the in-process hub directly,
 * without a client of this process, so the app's handlers and client event handler hear only the
 * seller's own client, as on a phone.
 */
public final class BuyerSide {
    private final String buyerId;

    public BuyerSide(String buyerId) {
        this.buyerId = buyerId;
    }

    /** Sends to the conversation of the buyer and the seller (created on first use); its id. */
    public String send(String sellerId, AVIMTypedMessage message) {
        LocalHub.Conv conv = null;
        synchronized (LocalHub.class) {
            for (LocalHub.Conv c : LocalHub.conversations.values()) {
                if (c.members.size() == 2 && c.members.contains(buyerId) && c.members.contains(sellerId)) {
                    conv = c;
                }
            }
            if (conv == null) {
                conv = new LocalHub.Conv();
                conv.members.add(buyerId);
                conv.members.add(sellerId);
                LocalHub.conversations.put(conv.id, conv);
            }
        }
        LocalHub.deliver(conv, LocalHub.store(conv, AVIMClient.getInstance(buyerId), message));
        return conv.id;
    }

    /** The conversation's messages as the buyer's app would load them, oldest first. */
    public List<AVIMMessage> history(String conversationId) {
        List<AVIMMessage> messages = new ArrayList<>();
        synchronized (LocalHub.class) {
            for (LocalHub.Stored stored : LocalHub.conversations.get(conversationId).messages) {
                messages.add(LocalHub.toMessage(stored));
            }
        }
        return messages;
    }
}
