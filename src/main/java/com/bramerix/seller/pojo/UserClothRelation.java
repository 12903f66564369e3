/*
 * Links a userId to a clothId with status, reason, remark, express and expressNo, and passes
 * between components by Parcel. The Parcel constructor reads the thirteen fields in exactly the
 * order writeToParcel writes them. createTime and editTime travel through TimeSmash's own
 * Parcelable code and come back null if they were written as null.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserClothRelation implements Parcelable {

    public TimeSmash createTime;
    public TimeSmash editTime;
    public String reason;
    public String remark;
    public int status;
    public String express;
    public String type;
    public String id;
    public String userId;
    public String expressNo;
    public String clothId;
    public String editTimeString;
    public String createTimeString;

    public UserClothRelation() {

    }

    /**
     * Package-private, so outside code rebuilds instances only through CREATOR.
     */
    UserClothRelation(Parcel in) {
        createTime = in.readParcelable(TimeSmash.class.getClassLoader());
        editTime = in.readParcelable(TimeSmash.class.getClassLoader());
        reason = in.readString();
        remark = in.readString();
        status = in.readInt();
        express = in.readString();
        type = in.readString();
        id = in.readString();
        userId = in.readString();
        expressNo = in.readString();
        clothId = in.readString();
        editTimeString = in.readString();
        createTimeString = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: moving a line here without moving its read in the
        // constructor shifts every later field.
        dest.writeParcelable(createTime, 0);
        dest.writeParcelable(editTime, 0);
        dest.writeString(reason);
        dest.writeString(remark);
        dest.writeInt(status);
        dest.writeString(express);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(expressNo);
        dest.writeString(clothId);
        dest.writeString(editTimeString);
        dest.writeString(createTimeString);
    }

    /**
     * Framework entry point found by field name; newArray returns an array of nulls.
     */
    public static final Creator<UserClothRelation> CREATOR = new Creator<UserClothRelation>() {
        @Override
        public UserClothRelation createFromParcel(Parcel in) {
            return new UserClothRelation(in);
        }

        @Override
        public UserClothRelation[] newArray(int size) {
            return new UserClothRelation[size];
        }
    };
}
