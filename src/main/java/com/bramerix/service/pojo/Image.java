/*
 * Holds an image's name, file name, value and key strings plus int width and height in public
 * fields, and carries them across Android Parcels with the four strings first and then the two
 * ints.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {
    public String name;
    public String fileName;
    public String value;
    public String key;

    public int width;
    public int height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.fileName);
        dest.writeString(this.value);
        dest.writeString(this.key);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public Image() {
    }

    /**
     * Reads name, fileName, value, key, width, height in that order, matching writeToParcel; the
     * four strings share a type, so a reordering would not fail but would swap their contents.
     */
    protected Image(Parcel in) {
        this.name = in.readString();
        this.fileName = in.readString();
        this.value = in.readString();
        this.key = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
