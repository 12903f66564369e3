/*
 * Doesn't extend BaseEvent. It bundles an AVIMMessage with conversationId, senderId, receiverId
 * and text strings.
 */
package com.bramerix.seller.events;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class MessageReceivedEvent {
    public AVIMMessage imMessage;
    public String conversationId;
    public String senderId;
    public String receiverId;
    public String text;

}
