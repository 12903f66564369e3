/*
 * Unlike the other events it does not extend BaseEvent. It pairs an AVIMMessage with its
 * conversation id and the sender's details.
 */
package com.bramerix.seller.jobs.events;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class MessageReceivedEvent {
    public AVIMMessage message;
    public String conversationId;
    public String senderAvatar;
    public String senderName;
    public String senderId;
}
