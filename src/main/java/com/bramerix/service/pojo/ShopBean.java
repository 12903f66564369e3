/*
 * Describes a supplier shop, which Gson fills from the shop data and Android passes between
 * components as a Parcelable. The Parcel constructor reads the eight String fields in the same
 * order that writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 * Because every field is a String, reading them in a different order would raise no error; it
 * would put values in the wrong fields, for example a city in area.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supplier shop from GET /shop, as Gson reads it.
 */
public class ShopBean implements Parcelable {
    private String id;
    private String company;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String addr;
    private String sellerNumber;

    /**
     * Gson can use this no-argument constructor before it fills the fields.
     */
    public ShopBean() {
    }

    /**
     * Must mirror writeToParcel field by field.
     */
    protected ShopBean(Parcel in) {
        // The order must stay id, company, tel, province, city, area, addr, sellerNumber, matching
        // writeToParcel.
        id = in.readString();
        company = in.readString();
        tel = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        addr = in.readString();
        sellerNumber = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR.
     */
    public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel in) {
            return new ShopBean(in);
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(company);
        dest.writeString(tel);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(addr);
        dest.writeString(sellerNumber);
    }

    @Override
    public int describeContents() {
        // 0 because no field carries a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddr() {
        return addr;
    }

    public String getSellerNumber() {
        return sellerNumber;
    }
}
