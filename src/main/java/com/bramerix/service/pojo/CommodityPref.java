/*
 * Holds a description, a label and an int type in public fields and carries them across Android
 * Parcels, writing and reading the two strings first and then the int.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CommodityPref implements Parcelable {
    public String description;
    public String label;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.label);
        dest.writeInt(this.type);
    }

    public CommodityPref() {
    }

    /**
     * Must read description, label, type in the order writeToParcel writes them, or values land in
     * the wrong fields.
     */
    protected CommodityPref(Parcel in) {
        this.description = in.readString();
        this.label = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<CommodityPref> CREATOR = new Parcelable.Creator<CommodityPref>() {
        @Override
        public CommodityPref createFromParcel(Parcel source) {
            return new CommodityPref(source);
        }

        @Override
        public CommodityPref[] newArray(int size) {
            return new CommodityPref[size];
        }
    };
}
