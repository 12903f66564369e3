/*
 * Parcelable shipping record: a list of image URLs, a tracking number and a courier name. The
 * public no-argument constructor leaves all three null so callers can fill them. writeToParcel and
 * the Parcel constructor handle the list first, then the two strings, in the same order.
 */
package com.bramerix.service.pojo.vip2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KuaiDiInfo implements Parcelable {
    public List<String> imgUrls;
    public String sendOrderNumber;//运单号
    public String sendCompany;//快递公司

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList writes a null list as a -1 length, and createStringArrayList turns that
        // back into null, so a null list survives the round trip as null rather than empty.
        dest.writeStringList(this.imgUrls);
        dest.writeString(this.sendOrderNumber);
        dest.writeString(this.sendCompany);
    }

    public KuaiDiInfo() {
    }

    protected KuaiDiInfo(Parcel in) {
        // createStringArrayList builds a new ArrayList from the Parcel. The read must stay first
        // to match writeToParcel.
        this.imgUrls = in.createStringArrayList();
        this.sendOrderNumber = in.readString();
        this.sendCompany = in.readString();
    }

    public static final Parcelable.Creator<KuaiDiInfo> CREATOR = new Parcelable.Creator<KuaiDiInfo>() {
        @Override
        public KuaiDiInfo createFromParcel(Parcel source) {
            return new KuaiDiInfo(source);
        }

        @Override
        public KuaiDiInfo[] newArray(int size) {
            return new KuaiDiInfo[size];
        }
    };
}
