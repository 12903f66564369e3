/*
 * Links one cloth to one user with status, rating, reason, remark, express and type strings plus
 * created and edited times, and travels as a Parcelable. The nested cloth is written by
 * ClothDetail's own writeToParcel and rebuilt through ClothDetail's CREATOR, so ClothDetail's
 * parcel format is embedded in this one.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ClothUser implements Parcelable {

    public static final Creator<ClothUser> CREATOR = new Creator<ClothUser>() {
        @Override
        public ClothUser createFromParcel(Parcel in) {
            return new ClothUser(in);
        }

        @Override
        public ClothUser[] newArray(int size) {
            return new ClothUser[size];
        }
    };

    public ClothDetail cloth;

    public String clothId;

    public TimeSmash createTime;

    public String createTimeString;

    public TimeSmash editTime;

    public String express;

    public String id;

    public String rating;

    public String reason;

    public String remark;

    public String status;

    public String type;

    public User user;

    public String userId;


    public ClothUser() {
    }


    /**
     * Reads fields in the exact order writeToParcel writes them. status is a String here, unlike
     * the int status in ClothDetail, so its read and write calls must stay string calls.
     */
    ClothUser(Parcel in) {
        this.cloth = in.readParcelable(ClothDetail.class.getClassLoader());
        this.clothId = in.readString();
        this.createTime = in.readParcelable(TimeSmash.class.getClassLoader());
        this.createTimeString = in.readString();
        this.editTime = in.readParcelable(TimeSmash.class.getClassLoader());
        this.express = in.readString();
        this.id = in.readString();
        this.rating = in.readString();
        this.reason = in.readString();
        this.remark = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects are written with flags 0; createTime and editTime go through TimeSmash's
        // own parcel code.
        dest.writeParcelable(this.cloth, 0);
        dest.writeString(this.clothId);
        dest.writeParcelable(this.createTime, 0);
        dest.writeString(this.createTimeString);
        dest.writeParcelable(this.editTime, 0);
        dest.writeString(this.express);
        dest.writeString(this.id);
        dest.writeString(this.rating);
        dest.writeString(this.reason);
        dest.writeString(this.remark);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeParcelable(this.user, 0);
        dest.writeString(this.userId);
    }
}
