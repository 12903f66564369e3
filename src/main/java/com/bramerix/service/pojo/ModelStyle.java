/*
 * Holds an id, a name, two icon strings (selectIcon and unselectIcon) and a list of Model values,
 * and carries them across Android Parcels. The values list is written with writeTypedList and
 * rebuilt through Model.CREATOR, so each Model is nested inside this parcel in list order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ModelStyle implements Parcelable{

    public long id;
    public String name;
    public String selectIcon;
    public String unselectIcon;
    public List<Model> values;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.selectIcon);
        dest.writeString(this.unselectIcon);
        dest.writeTypedList(this.values);
    }

    public ModelStyle() {
    }

    /**
     * Reads in writeToParcel's order; the list comes last, after the long and the three strings.
     */
    protected ModelStyle(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.selectIcon = in.readString();
        this.unselectIcon = in.readString();
        this.values = in.createTypedArrayList(Model.CREATOR);
    }

    public static final Parcelable.Creator<ModelStyle> CREATOR = new Parcelable.Creator<ModelStyle>() {
        @Override
        public ModelStyle createFromParcel(Parcel source) {
            return new ModelStyle(source);
        }

        @Override
        public ModelStyle[] newArray(int size) {
            return new ModelStyle[size];
        }
    };
}
