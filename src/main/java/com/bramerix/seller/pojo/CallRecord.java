/*
 * Holds one call record with two sets of user id, phone and name (the second set's fields end in
 * 2), plus the call length, an int status, created, answered and edited time strings and a User.
 * It travels as a Parcelable: the Parcel constructor reads values in the same order writeToParcel
 * writes them.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话记录数据结构
 */
public class CallRecord implements Parcelable {
    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel in) {
            return new CallRecord(in);
        }

        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };

    public String answerTimeString;

    public String createTimeString;

    public String editTimeString;

    public String id;

    public long length;

    public String tel;

    public String tel2;

    public int status;

    public String name;

    public String name2;

    public User user;

    public String userId;

    public String userId2;


    public CallRecord() {
    }


    /**
     * The order must mirror writeToParcel exactly. length is a long and status is an int, so one
     * mismatched call shifts every later field.
     */
    protected CallRecord(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.userId2 = in.readString();
        this.tel = in.readString();
        this.tel2 = in.readString();
        this.name = in.readString();
        this.name2 = in.readString();
        this.length = in.readLong();
        this.status = in.readInt();
        this.createTimeString = in.readString();
        this.answerTimeString = in.readString();
        this.editTimeString = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.userId2);
        dest.writeString(this.tel);
        dest.writeString(this.tel2);
        dest.writeString(this.name);
        dest.writeString(this.name2);
        dest.writeLong(this.length);
        dest.writeInt(this.status);
        dest.writeString(this.createTimeString);
        dest.writeString(this.answerTimeString);
        dest.writeString(this.editTimeString);
        // Only the nested user receives the caller's flags; the constructor reads it back with
        // User's class loader.
        dest.writeParcelable(this.user, flags);
    }
}
