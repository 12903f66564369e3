/*
 * Deprecated Parcelable carrying five strings: a follower's id, name and phone, plus a short and a
 * long status text. The only constructor takes a Parcel, so code outside subclasses obtains
 * instances through CREATOR.createFromParcel. writeToParcel writes the five strings in the order
 * the constructor reads them.
 */
package com.bramerix.service.pojo.vip;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class BuyProcess implements Parcelable {
    public String followerId;
    public String follower;
    public String followerTel;
    public String statusShortDescr;
    public String statusDescr;

    /**
     * Reads the five strings in the exact order writeToParcel writes them; adding a field means
     * changing both places in step.
     */
    protected BuyProcess(Parcel in) {
        followerId = in.readString();
        follower = in.readString();
        followerTel = in.readString();
        statusShortDescr = in.readString();
        statusDescr = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(followerId);
        dest.writeString(follower);
        dest.writeString(followerTel);
        dest.writeString(statusShortDescr);
        dest.writeString(statusDescr);
    }

    /**
     * Android uses this static field, which must be named CREATOR, to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<BuyProcess> CREATOR = new Creator<BuyProcess>() {
        @Override
        public BuyProcess createFromParcel(Parcel in) {
            return new BuyProcess(in);
        }

        @Override
        public BuyProcess[] newArray(int size) {
            return new BuyProcess[size];
        }
    };
}
