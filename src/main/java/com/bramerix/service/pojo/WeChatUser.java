/*
 * Holds a WeChat profile's nickname, head image URL, unionid and openid as public fields, and
 * carries them between Android components as a Parcelable.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatUser implements  Parcelable{
    
    public String nickname;
    public String headimgurl;
    public String unionid;
    public String openid;
    
    
    public static final Creator<WeChatUser> CREATOR = new Creator<WeChatUser>() {
        @Override
        public WeChatUser createFromParcel(Parcel source) {
            return new WeChatUser(source);
        }

        @Override
        public WeChatUser[] newArray(int size) {
            return new WeChatUser[size];
        }
    };
    
    
    /**
     * Reads the four strings in the order writeToParcel writes them; swapping two reads would
     * silently exchange values, such as unionid and openid.
     */
    protected WeChatUser(Parcel in) {
        this.nickname = in.readString();
        this.headimgurl = in.readString();
        this.unionid = in.readString();
        this.openid = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.headimgurl);
        dest.writeString(this.unionid);
        dest.writeString(this.openid);
    }
}
