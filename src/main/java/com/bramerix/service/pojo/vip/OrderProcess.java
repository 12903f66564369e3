/*
 * Deprecated Parcelable carrying a follower's id, name and phone plus a short and a long status
 * text. Its field layout matches BuyProcess, but it has its own CREATOR. The only constructor
 * reads from a Parcel, and writeToParcel mirrors its read order.
 */
package com.bramerix.service.pojo.vip;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class OrderProcess implements Parcelable {
    public String followerId;
    public String follower;
    public String followerTel;
    public String statusShortDescr;
    public String statusDescr;

    /**
     * The order of these five reads must match writeToParcel; a mismatch silently swaps text
     * between fields rather than failing.
     */
    protected OrderProcess(Parcel in) {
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
     * Android looks up this static field, which must be named CREATOR, to unparcel instances and
     * to allocate typed arrays.
     */
    public static final Creator<OrderProcess> CREATOR = new Creator<OrderProcess>() {
        @Override
        public OrderProcess createFromParcel(Parcel in) {
            return new OrderProcess(in);
        }

        @Override
        public OrderProcess[] newArray(int size) {
            return new OrderProcess[size];
        }
    };
}
