/*
 * Carries a clicked chat message together with its position.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ChatMessage;
import com.bramerix.service.jobs.events.BaseEvent;

public class ChatMessageClickEvent extends BaseEvent {
    public int position;
    public ChatMessage message;
}
