/*
 * Carries a single Message in message3 alongside the BaseEvent fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.Message;

public class GetRichMessageEvent extends BaseEvent {
    public Message message3;
}
