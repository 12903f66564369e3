/*
 * Event carrying one Message object in message2, kept apart from BaseEvent's message string.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.Message;

public class GetRichMessageEvent extends BaseEvent {
    public Message message2;

    public GetRichMessageEvent() {
    }
}
