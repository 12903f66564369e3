/*
 * Describes a launch-screen image set: a start time, two image addresses, a background value and a
 * placeholder flag. Identity rests only on startTime, and equals and hashCode agree on this.
 * fake() builds a placeholder, and Parcel support writes the fields and reads them back in one
 * order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * <b>[启动页图片]</b>
 * <p>
 * 启动页图片
 */
public class Splash implements Parcelable {
    /**
     * 启动页开始显示时间
     */
    public long startTime;
    /*
     * 启动页图片资源
     */
    public String bigImgUrl;
    public String smallImgUrl;
    public String background;

    /**
     * Set by fake(). Parcelled as a single byte, 1 for true and 0 for false.
     */
    public boolean isFake;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Splash) {
            // Two splashes with the same startTime are equal even when their images or background
            // differ.
            return ((Splash) o).startTime == startTime;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int the way Long.hashCode does. For startTime 0x100000002
        // this gives 0x100000002 ^ 0x1 = 0x100000003, which truncates to 3.
        return (int) (startTime ^ (startTime >>> 32));
    }

    @Override
    public String toString() {
        return "Splash-[startTime:" + startTime + ", big:" + bigImgUrl + ", small:" + smallImgUrl + ", bg:" + background + "]";
    }

    /**
     * Placeholder with startTime 0, null image addresses, isFake true and a background colour
     * string.
     */
    public static Splash fake() {
        Splash splash = new Splash();
        splash.isFake = true;
        splash.background = "#2FB468";
        return splash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeString(this.bigImgUrl);
        dest.writeString(this.smallImgUrl);
        dest.writeString(this.background);
        dest.writeByte(this.isFake ? (byte) 1 : (byte) 0);
    }

    public Splash() {
    }

    /**
     * Reads in the order writeToParcel used. The final byte is true for any nonzero value.
     */
    protected Splash(Parcel in) {
        this.startTime = in.readLong();
        this.bigImgUrl = in.readString();
        this.smallImgUrl = in.readString();
        this.background = in.readString();
        this.isFake = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Splash> CREATOR = new Parcelable.Creator<Splash>() {
        @Override
        public Splash createFromParcel(Parcel source) {
            return new Splash(source);
        }

        @Override
        public Splash[] newArray(int size) {
            return new Splash[size];
        }
    };
}
