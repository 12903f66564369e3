/*
 * Pairs userId with userId2 under a type string, with a nested User and TimeSmash that may be
 * null, and moves them by Parcel. The constructor reads the seven fields in the order
 * writeToParcel writes them.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于存储喜欢，关注等对象
 */
public class UserRelation implements Parcelable {

    public TimeSmash createTime;
    public String createTimeString; // 日期
    public String id;
    public String type;
    public User user;
    public String userId; // 用户ID
    public String userId2;

    public UserRelation() {

    }

    /**
     * readParcelable returns null for createTime or user when they were written as null.
     */
    UserRelation(Parcel in) {
        createTime = in.readParcelable(TimeSmash.class.getClassLoader());
        createTimeString = in.readString();
        id = in.readString();
        type = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        userId = in.readString();
        userId2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(createTime, 0);
        dest.writeString(createTimeString);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeParcelable(user, 0);
        dest.writeString(userId);
        dest.writeString(userId2);
    }

    /**
     * Android rebuilds instances through this field, since the Parcel constructor is
     * package-private.
     */
    public static final Creator<UserRelation> CREATOR = new Creator<UserRelation>() {
        @Override
        public UserRelation createFromParcel(Parcel in) {
            return new UserRelation(in);
        }

        @Override
        public UserRelation[] newArray(int size) {
            return new UserRelation[size];
        }
    };
}
