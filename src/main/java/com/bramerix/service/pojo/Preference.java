/*
 * Holds one selectable reduction option, with a description, label, type, enabled and checked
 * flags and a reduce amount, and passes it between components in a Parcel.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Preference implements Parcelable {
    public String description;
    public boolean enabled;
    public int type;
    public String label;
    public boolean checked;//是否勾选
    public float reduce;//减免的金额

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        // Each boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte;
        // the constructor must read the fields in this same order.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.label);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.reduce);
    }

    protected Preference(Parcel in) {
        this.description = in.readString();
        this.enabled = in.readByte() != 0;
        this.type = in.readInt();
        this.label = in.readString();
        this.checked = in.readByte() != 0;
        this.reduce = in.readFloat();
    }

    public static final Creator<Preference> CREATOR = new Creator<Preference>() {
        @Override
        public Preference createFromParcel(Parcel source) {
            return new Preference(source);
        }

        @Override
        public Preference[] newArray(int size) {
            return new Preference[size];
        }
    };
}
