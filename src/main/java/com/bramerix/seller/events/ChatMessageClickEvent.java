/*
 * Pairs a ChatMessage in message2 with an int position, on top of the BaseEvent fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.ChatMessage;

public class ChatMessageClickEvent extends BaseEvent {
    public ChatMessage message2;
    public int position;
}
