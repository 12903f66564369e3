/*
 * Pairs a name with a Property value and carries both through a Parcel or Java serialization. The
 * only constructor reads from a Parcel, so instances come through CREATOR.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderSKUItem implements Parcelable, Serializable {
    public String name;
    public Property value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeParcelable records the class of value, and the read side loads it with Property's
        // class loader; a null value comes back as null.
        dest.writeParcelable(this.value, flags);
    }

    protected OrderSKUItem(Parcel in) {
        this.name = in.readString();
        this.value = in.readParcelable(Property.class.getClassLoader());
    }

    public static final Creator<OrderSKUItem> CREATOR = new Creator<OrderSKUItem>() {
        @Override
        public OrderSKUItem createFromParcel(Parcel source) {
            return new OrderSKUItem(source);
        }

        @Override
        public OrderSKUItem[] newArray(int size) {
            return new OrderSKUItem[size];
        }
    };
}
