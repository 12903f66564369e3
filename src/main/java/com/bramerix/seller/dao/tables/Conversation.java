/*
 * ORMLite row for table im_conversation describing one chat for a list view. It holds the
 * conversation id, the other party's id, name, avatar, type and level, the last message and its
 * time, and an unread count. The im.task threads fill these objects in memory and post the list in
 * a GetConversationEvent.
 */
package com.bramerix.seller.dao.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "im_conversation")
public class Conversation {

    @DatabaseField(columnName = "_id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "conversation_id")
    public String conversationId;

    @DatabaseField(columnName = "receiver_id")
    public String receiverId;

    @DatabaseField(columnName = "receiver_name")
    public String reveiverName;

    @DatabaseField(columnName = "receiver_avatar")
    public String reveiverAvatar;

    @DatabaseField(columnName = "receiver_type")
    public int receiverType;

    @DatabaseField(columnName = "receiver_level")
    public int receiverLevel;

    /**
     * Milliseconds. The loader first sets it to the current time, then replaces it with the last
     * message's timestamp when one is found.
     */
    @DatabaseField(columnName = "last_update")
    public long lastUpdate;

    @DatabaseField(columnName = "last_time")
    public String lastTime;

    @DatabaseField(columnName = "last_message")
    public String lastMessage;

    @DatabaseField(columnName = "unread_times")
    public int unread;

    /**
     * Equality uses conversationId alone, so rows with different _id or receiver fields compare
     * equal; two conversations without an id are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Conversation) {
            Conversation cmp = (Conversation) o;
            if (conversationId == null ? cmp.conversationId == null : conversationId.equals(cmp.conversationId))
                result = true;
        }
        return result;
    }

}
