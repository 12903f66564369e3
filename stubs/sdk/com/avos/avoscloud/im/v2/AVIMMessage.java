// Stand-in for the LeanCloud IM SDK's AVIMMessage, written from the app's callers. The hub fills
// in the sender, time and id when the message is sent.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String content;
    String from;
    long timestamp;
    String messageId;

    AVIMMessage() {
    }

    public String getContent() {
        return content;
    }

    /** The client id of the sender, set when the message is sent. */
    public String getFrom() {
        return from;
    }

    /** Milliseconds since the epoch, set when the message is sent. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The id the hub gave the message; the cursor of queryMessages(msgId, timestamp, ...). */
    public String getMessageId() {
        return messageId;
    }
}
