/*
 * Holds one customer's profile as read from and written to Android Parcels: job and company, a
 * location split into province, city, area and street address, int counters and flags, a real name
 * and phone, a follower's id, name and phone, and authentication data with a URL list, a status, a
 * remark and two level ints. The Parcel constructor and writeToParcel walk all twenty fields in
 * one fixed order, and the three address helpers join the location fields into one display string.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Customer implements Parcelable {

    private String job;
    private String myCompany;
    /**
     * myArea, myAddr, myProvince and myCity are the pieces the address helpers concatenate,
     * province first and myAddr last.
     */
    private String myArea;
    private String myAddr;
    private int allBuys;
    private int myLevel;
    private String myProvince;
    private String myCity;
    /**
     * Like the other int fields, this is copied unchanged through the Parcel and the setters; no
     * range check is applied in this class.
     */
    private int pushOrderNews;
    private int pushBuyNews;
    private String realName;
    private String myTel;
    private String followerId;
    private String follower;
    private String followerTel;
    /**
     * Written with writeStringList and read back with createStringArrayList, which builds an
     * ArrayList holding the same strings.
     */
    private List<String> myAuthUrls;
    private int myAuthStatus;
    private String myAuthRemark;
    private int myToLevel;
    private int myAuthType;

    public Customer() {
    }

    /**
     * Reads every field in the exact order writeToParcel writes them; ints and strings interleave,
     * so a misplaced read would make readInt consume bytes meant for a string and corrupt
     * everything after it.
     */
    protected Customer(Parcel in) {
        job = in.readString();
        myCompany = in.readString();
        myArea = in.readString();
        myAddr = in.readString();
        allBuys = in.readInt();
        myLevel = in.readInt();
        myProvince = in.readString();
        myCity = in.readString();
        pushOrderNews = in.readInt();
        pushBuyNews = in.readInt();
        realName = in.readString();
        myTel = in.readString();
        followerId = in.readString();
        follower = in.readString();
        followerTel = in.readString();
        myAuthUrls = in.createStringArrayList();
        myAuthStatus = in.readInt();
        myAuthRemark = in.readString();
        myToLevel = in.readInt();
        myAuthType = in.readInt();
    }

    /**
     * The position of each write is the contract with the Parcel constructor, so a new field must
     * be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(job);
        dest.writeString(myCompany);
        dest.writeString(myArea);
        dest.writeString(myAddr);
        dest.writeInt(allBuys);
        dest.writeInt(myLevel);
        dest.writeString(myProvince);
        dest.writeString(myCity);
        dest.writeInt(pushOrderNews);
        dest.writeInt(pushBuyNews);
        dest.writeString(realName);
        dest.writeString(myTel);
        dest.writeString(followerId);
        dest.writeString(follower);
        dest.writeString(followerTel);
        dest.writeStringList(myAuthUrls);
        dest.writeInt(myAuthStatus);
        dest.writeString(myAuthRemark);
        dest.writeInt(myToLevel);
        dest.writeInt(myAuthType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    /**
     * Joins province, city, area and street address with no separator, skipping each part that
     * TextUtils.isEmpty reports as null or empty; province "P", city null, area "A" and address
     * "D" give "PAD", and with all four empty the result is the empty string.
     */
    public String getMyAddress() {
        StringBuilder myAddress = new StringBuilder();
        if (!TextUtils.isEmpty(myProvince)) {
            myAddress.append(myProvince);
        }
        if (!TextUtils.isEmpty(myCity)) {
            myAddress.append(myCity);
        }
        if (!TextUtils.isEmpty(myArea)) {
            myAddress.append(myArea);
        }
        if (!TextUtils.isEmpty(myAddr)) {
            myAddress.append(myAddr);
        }
        return myAddress.toString();
    }

    /**
     * Builds the same join as getMyAddress but stops after the area and leaves out myAddr, so
     * province "P", city "C", area "A" and address "D" give "PCA".
     */
    public String getMyShopLoc() {
        StringBuilder myAddress = new StringBuilder();
        if (!TextUtils.isEmpty(myProvince)) {
            myAddress.append(myProvince);
        }
        if (!TextUtils.isEmpty(myCity)) {
            myAddress.append(myCity);
        }
        if (!TextUtils.isEmpty(myArea)) {
            myAddress.append(myArea);
        }
        return myAddress.toString();
    }

    /**
     * Appends the same four fields under the same checks as getMyAddress, so both return equal
     * strings for the same customer.
     */
    public String getMyShopAddress() {
        StringBuilder myAddress = new StringBuilder();
        if (!TextUtils.isEmpty(myProvince)) {
            myAddress.append(myProvince);
        }
        if (!TextUtils.isEmpty(myCity)) {
            myAddress.append(myCity);
        }
        if (!TextUtils.isEmpty(myArea)) {
            myAddress.append(myArea);
        }
        if (!TextUtils.isEmpty(myAddr)) {
            myAddress.append(myAddr);
        }
        return myAddress.toString();
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMyCompany() {
        return myCompany;
    }

    public void setMyCompany(String myCompany) {
        this.myCompany = myCompany;
    }

    public String getMyArea() {
        return myArea;
    }

    public void setMyArea(String myArea) {
        this.myArea = myArea;
    }

    public String getMyAddr() {
        return myAddr;
    }

    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr;
    }

    public int getAllBuys() {
        return allBuys;
    }

    public void setAllBuys(int allBuys) {
        this.allBuys = allBuys;
    }

    public int getMyLevel() {
        return myLevel;
    }

    public void setMyLevel(int myLevel) {
        this.myLevel = myLevel;
    }


    public String getMyProvince() {
        return myProvince;
    }

    public void setMyProvince(String myProvince) {
        this.myProvince = myProvince;
    }

    public String getMyCity() {
        return myCity;
    }

    public void setMyCity(String myCity) {
        this.myCity = myCity;
    }

    public int getPushOrderNews() {
        return pushOrderNews;
    }

    public void setPushOrderNews(int pushOrderNews) {
        this.pushOrderNews = pushOrderNews;
    }

    public int getPushBuyNews() {
        return pushBuyNews;
    }

    public void setPushBuyNews(int pushBuyNews) {
        this.pushBuyNews = pushBuyNews;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMyTel() {
        return myTel;
    }

    public void setMyTel(String myTel) {
        this.myTel = myTel;
    }

    public String getFollowerId() {
        return followerId;
    }

    public void setFollowerId(String followerId) {
        this.followerId = followerId;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getFollowerTel() {
        return followerTel;
    }

    public void setFollowerTel(String followerTel) {
        this.followerTel = followerTel;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this Customer and
     * in the next writeToParcel.
     */
    public List<String> getMyAuthUrls() {
        return myAuthUrls;
    }

    public void setMyAuthUrls(List<String> myAuthUrls) {
        this.myAuthUrls = myAuthUrls;
    }

    public int getMyAuthStatus() {
        return myAuthStatus;
    }

    public void setMyAuthStatus(int myAuthStatus) {
        this.myAuthStatus = myAuthStatus;
    }

    public String getMyAuthRemark() {
        return myAuthRemark;
    }

    public void setMyAuthRemark(String myAuthRemark) {
        this.myAuthRemark = myAuthRemark;
    }

    public int getMyToLevel() {
        return myToLevel;
    }

    public void setMyToLevel(int myToLevel) {
        this.myToLevel = myToLevel;
    }

    public int getMyAuthType() {
        return myAuthType;
    }

    public void setMyAuthType(int myAuthType) {
        this.myAuthType = myAuthType;
    }



}
