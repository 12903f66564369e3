/*
 * Parcelable record of a shop's name, phone, web address and a four-part location (province, city,
 * area, street address). The public no-argument constructor leaves every field null so callers can
 * fill the fields directly. The Parcel constructor and writeToParcel read and write the seven
 * strings in one fixed order.
 */
package com.bramerix.service.pojo.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class Shop implements Parcelable {
    public String name;//店铺名
    public String tel;//店铺电话
    public String url;// 店铺网址
    public String province;
    public String city;
    public String area;
    public String addr;
    public Shop() {

    }

    /**
     * Reads the seven strings in the order writeToParcel writes them. A new field must be added at
     * the same position in both methods, or every later field shifts.
     */
    protected Shop(Parcel in) {
        name = in.readString();
        tel = in.readString();
        url = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        addr = in.readString();
    }

    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are allowed here; Parcel writes a null marker, and readString returns null for
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(url);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(addr);
    }
}
