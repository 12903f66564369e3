/*
 * Parcelable value pairing a color string with a float amount so it can be passed between Android
 * components. writeToParcel writes color then amount, and the Parcel constructor reads them back
 * in that same order.
 */
package com.bramerix.service.pojo.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyItem implements Parcelable {
    public String color;
    public float amount;

    public BuyItem(String color, float amount) {
        this.color = color;
        this.amount = amount;
    }

    /**
     * The read order must match writeToParcel exactly; swapping the two reads would misread the
     * bytes, since a Parcel has no field names.
     */
    protected BuyItem(Parcel in) {
        color = in.readString();
        amount = in.readFloat();
    }

    public static final Creator<BuyItem> CREATOR = new Creator<BuyItem>() {
        @Override
        public BuyItem createFromParcel(Parcel in) {
            return new BuyItem(in);
        }

        @Override
        public BuyItem[] newArray(int size) {
            return new BuyItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeFloat(amount);
    }
}
