/*
 * Holds a seller-stack user as flat public fields and passes it between components through
 * Android's Parcel. CREATOR rebuilds a User through the Parcel constructor, which reads every
 * field back in the same order and type that writeToParcel wrote it. A new field must be added at
 * the same position in both methods. Two display helpers derive text from the fields: the shop
 * address from loc and addr, and the main-business string from the nested tagArray.
 */
package com.bramerix.seller.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bramerix.service.pojo.Tag;

import java.util.ArrayList;

/**
 * User of the older seller stack, with flat public fields as the server sends them (read with
 * Gson). Fields are parcelled by position, so the constructor and writeToParcel list them in the
 * same order.
 */
public class User implements Parcelable {
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String id;
    public String name;
    public String userName;
    public String nickName;
    public String headUrl;
    public String company;
    public String shopUrl;
    public String tel;
    public String phone;
    public String addr;
    public String loc;
    public String descr;
    /**
     * Shop images, comma-separated.
     */
    public String imgUrl;
    public int type;
    public int level;
    public int myLevel;
    public int myFavorites;
    public int buys;
    public long favorites;
    public int rating;
    /**
     * Main business: categories with their chosen tags below them.
     */
    public ArrayList<Tag> tagArray;

    public User() {
    }

    /**
     * Reads must mirror writeToParcel type for type and in the same order. Reading an int where a
     * long was written, or reading fields out of order, shifts every later value.
     */
    protected User(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.headUrl = in.readString();
        this.company = in.readString();
        this.shopUrl = in.readString();
        this.tel = in.readString();
        this.phone = in.readString();
        this.addr = in.readString();
        this.loc = in.readString();
        this.descr = in.readString();
        this.imgUrl = in.readString();
        this.type = in.readInt();
        this.level = in.readInt();
        this.myLevel = in.readInt();
        this.myFavorites = in.readInt();
        this.buys = in.readInt();
        // favorites is the only long field, and it pairs with writeLong in writeToParcel.
        this.favorites = in.readLong();
        this.rating = in.readInt();
        // A null tagArray written by writeTypedList comes back as null here, not as an empty list.
        this.tagArray = in.createTypedArrayList(Tag.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.headUrl);
        dest.writeString(this.company);
        dest.writeString(this.shopUrl);
        dest.writeString(this.tel);
        dest.writeString(this.phone);
        dest.writeString(this.addr);
        dest.writeString(this.loc);
        dest.writeString(this.descr);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.type);
        dest.writeInt(this.level);
        dest.writeInt(this.myLevel);
        dest.writeInt(this.myFavorites);
        dest.writeInt(this.buys);
        dest.writeLong(this.favorites);
        dest.writeInt(this.rating);
        dest.writeTypedList(this.tagArray);
    }

    /**
     * Location and street address, empty parts skipped.
     */
    public String getShopAddress() {
        // Parts are appended with no separator: loc "L" and addr "A" give "LA", and both empty
        // give "".
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(loc)) {
            address.append(loc);
        }
        if (!TextUtils.isEmpty(addr)) {
            address.append(addr);
        }
        return address.toString();
    }

    /**
     * The chosen main-business tags joined with "、": {A:[x,y]}, {B:[z]} gives "x、y、z".
     */
    public String getMyBusinessDisplayString() {
        // Only the second-level tags are shown. A category tag whose value list is null adds
        // nothing, and a null tagArray gives "".
        StringBuilder business = new StringBuilder();
        if (tagArray != null) {
            for (Tag mainTag : tagArray) {
                if (mainTag.value != null) {
                    for (Tag childTag : mainTag.value) {
                        business.append(childTag.name).append("、");
                    }
                }
            }
        }
        // Every name is followed by exactly one "、", so cutting the last character removes only
        // the trailing separator.
        return business.length() > 0 ? business.substring(0, business.length() - 1) : "";
    }
}
