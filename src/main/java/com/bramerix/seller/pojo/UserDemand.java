/*
 * Holds a user demand's fields and passes them between components by Parcel. The Parcel
 * constructor reads its twenty-three fields in the same order writeToParcel writes them.
 * createTime and editTime are nested TimeSmash parcelables that may come back null. limitTime is
 * an int here, unlike the String of the same name in RequestCloth, so the two records are not
 * interchangeable on the parcel.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDemand implements Parcelable {

    public TimeSmash createTime;
    public int status;
    public String tel;
    public String type;
    public String content;
    public String id;
    public String imgUrl;
    public String numUnit;
    public String title;
    public String distance;
    public int num;
    public String pattern;
    public String userId;
    public String showContact;
    public TimeSmash editTime;
    public String voiceUrl;
    public String composition;
    public int limitTime;
    public String editTimeString;
    public String createTimeString;
    public float x;
    public float y;
    public int voiceTime;

    public UserDemand() {

    }

    /**
     * Each read must use the type written at the same position: readInt for status, num, limitTime
     * and voiceTime, readFloat for x and y, readParcelable for the two TimeSmash values and
     * readString for the rest.
     */
    UserDemand(Parcel in) {
        createTime = in.readParcelable(TimeSmash.class.getClassLoader());
        status = in.readInt();
        tel = in.readString();
        type = in.readString();
        content = in.readString();
        id = in.readString();
        imgUrl = in.readString();
        numUnit = in.readString();
        title = in.readString();
        distance = in.readString();
        num = in.readInt();
        pattern = in.readString();
        userId = in.readString();
        showContact = in.readString();
        editTime = in.readParcelable(TimeSmash.class.getClassLoader());
        voiceUrl = in.readString();
        composition = in.readString();
        limitTime = in.readInt();
        editTimeString = in.readString();
        createTimeString = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        voiceTime = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write pairs with the read at the same position in the constructor, so a new field
        // has to go in at the same spot on both sides.
        dest.writeParcelable(createTime, 0);
        dest.writeInt(status);
        dest.writeString(tel);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeString(numUnit);
        dest.writeString(title);
        dest.writeString(distance);
        dest.writeInt(num);
        dest.writeString(pattern);
        dest.writeString(userId);
        dest.writeString(showContact);
        dest.writeParcelable(editTime, 0);
        dest.writeString(voiceUrl);
        dest.writeString(composition);
        dest.writeInt(limitTime);
        dest.writeString(editTimeString);
        dest.writeString(createTimeString);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(voiceTime);
    }

    /**
     * Used by Parcel to rebuild UserDemand; newArray allocates an array of nulls.
     */
    public static final Creator<UserDemand> CREATOR = new Creator<UserDemand>() {
        @Override
        public UserDemand createFromParcel(Parcel in) {
            return new UserDemand(in);
        }

        @Override
        public UserDemand[] newArray(int size) {
            return new UserDemand[size];
        }
    };
}
