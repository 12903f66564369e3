/*
 * Plain data record with two sets of id, phone and name fields, plus a length, a status, three
 * time strings and an attached User, passed between Android components as a Parcelable. The parcel
 * constructor reads fields in the same order writeToParcel writes them, so a new field must go in
 * at the same position in both.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRecord implements Parcelable {
    public String id;
    public String userId;
    public String userId2;
    public String tel;
    public String tel2;
    public String name;
    public String name2;
    /**
     * length is the only long field and is written with writeLong, so the read side must use
     * readLong at the same position.
     */
    public long length;
    public int status;
    public String createTimeString;
    public String answerTimeString;
    public String editTimeString;
    public User user;

    protected CallRecord(Parcel in) {
        id = in.readString();
        userId = in.readString();
        userId2 = in.readString();
        tel = in.readString();
        tel2 = in.readString();
        name = in.readString();
        name2 = in.readString();
        length = in.readLong();
        status = in.readInt();
        createTimeString = in.readString();
        answerTimeString = in.readString();
        editTimeString = in.readString();
        // The nested User is read with its own class loader so the platform can recreate it.
        user = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userId2);
        dest.writeString(tel);
        dest.writeString(tel2);
        dest.writeString(name);
        dest.writeString(name2);
        dest.writeLong(length);
        dest.writeInt(status);
        dest.writeString(createTimeString);
        dest.writeString(answerTimeString);
        dest.writeString(editTimeString);
        dest.writeParcelable(user, flags);
    }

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

    /**
     * The no-argument constructor leaves every field at its default, null or 0, for callers to
     * fill in.
     */
    public CallRecord() {
    }
}
