/*
 * Moves the six account strings between components as a Parcelable, in one fixed order on both
 * sides. The password, union id and WeChat fields have getters only, so outside this class they
 * are filled only by Gson or by unparcelling.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The login account inside a User. Gson fills it from "account": the field names are the JSON
 * keys, and pwd is the md5 of the password.
 */
public class Account implements Parcelable {
    private String mobilePhone;
    private String nickName;
    private String pwd;
    private String headUrl;
    private String unionid;
    private String wechat;

    /**
     * Gson builds the object through this constructor, and fields missing from the JSON stay null.
     */
    public Account() {
    }

    /**
     * Must mirror writeToParcel field by field.
     */
    protected Account(Parcel in) {
        mobilePhone = in.readString();
        nickName = in.readString();
        pwd = in.readString();
        headUrl = in.readString();
        unionid = in.readString();
        wechat = in.readString();
    }

    /**
     * Android looks this field up by the exact name CREATOR when rebuilding an Account from a
     * parcel.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here; readString returns them as null.
        dest.writeString(mobilePhone);
        dest.writeString(nickName);
        dest.writeString(pwd);
        dest.writeString(headUrl);
        dest.writeString(unionid);
        dest.writeString(wechat);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPwd() {
        return pwd;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getWechat() {
        return wechat;
    }
}
