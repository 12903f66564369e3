/*
 * ORMLite row in table im_conversation describing one chat conversation and its receiver. It is
 * also Parcelable, so it can be passed in Intents and Bundles. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR builds instances through that
 * constructor. equals compares conversations only by conversationId.
 */
package com.bramerix.service.dao.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "im_conversation")
public class Conversation implements Parcelable {

    @DatabaseField(columnName = "_id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "conversation_id")
    public String conversationId;

    @DatabaseField(columnName = "conversation_type")
    public int conversationType;

    @DatabaseField(columnName = "conversation_member_ids")
    public String memberIds;

    /**
     * This field is stored in the creator_id column, not a column named after the field, so raw
     * queries on it must use creator_id.
     */
    @DatabaseField(columnName = "creator_id")
    public String cacheUserId;

    @DatabaseField(columnName = "last_message")
    public String lastMessage;

    @DatabaseField(columnName = "receiver_id")
    public String receiverId;

    @DatabaseField(columnName = "receiver_avatar")
    public String reveiverAvatar;

    @DatabaseField(columnName = "receiver_name")
    public String reveiverName;

    @DatabaseField(columnName = "last_time")
    public long lastTime;

    @DatabaseField(columnName = "unread_times")
    public int unread;

    @DatabaseField(columnName = "receiver_type")
    public int receiverType;

    @DatabaseField(columnName = "receiver_level")
    public int receiverLevel;

    @DatabaseField(columnName = "last_update")
    public long lastUpdate;

    @DatabaseField(columnName = "member_json")
    public String memberListJson;


    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both methods; otherwise every later value is read from the wrong slot.
     */
    protected Conversation(Parcel in) {
        id = in.readLong();
        conversationId = in.readString();
        conversationType = in.readInt();
        memberIds = in.readString();
        cacheUserId = in.readString();
        lastMessage = in.readString();
        receiverId = in.readString();
        reveiverAvatar = in.readString();
        reveiverName = in.readString();
        lastTime = in.readLong();
        unread = in.readInt();
        receiverType = in.readInt();
        receiverLevel = in.readInt();
        lastUpdate = in.readLong();
        memberListJson = in.readString();
    }

    public Conversation() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(conversationId);
        dest.writeInt(conversationType);
        dest.writeString(memberIds);
        dest.writeString(cacheUserId);
        dest.writeString(lastMessage);
        dest.writeString(receiverId);
        dest.writeString(reveiverAvatar);
        dest.writeString(reveiverName);
        dest.writeLong(lastTime);
        dest.writeInt(unread);
        dest.writeInt(receiverType);
        dest.writeInt(receiverLevel);
        dest.writeLong(lastUpdate);
        dest.writeString(memberListJson);
    }

    /**
     * Entry point for the Parcel framework: createFromParcel delegates to the protected
     * constructor, and newArray supplies typed arrays.
     */
    public static final Creator<Conversation> CREATOR = new Creator() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o instanceof Conversation) {
            String otherId = ((Conversation) o).conversationId;
            // The comparison handles null: two conversations with null ids are equal, and a null
            // id never equals a non-null one. Anything that is not a Conversation, including null,
            // is unequal.
            return conversationId == null ? otherId == null : conversationId.equals(otherId);
        }
        return false;
    }
}
