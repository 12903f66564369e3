/*
 * Holds an id, a name and an image string, parceled in that order, and treats two Models as equal
 * when their ids match, ignoring name and img.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Model implements Parcelable{
    public long id;
    public String name;
    public String img;

    /**
     * Collections such as List.contains or HashSet rely on this id-only rule; hashCode below also
     * uses only id, so equal Models hash alike.
     */
    @Override
    public boolean equals(Object o) {
        boolean b;
        try {
           b = o != null && ((Model) o).id == this.id;
        }catch (ClassCastException e) {
           e.printStackTrace();
            b = super.equals(o);
        }

        return b;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; id 0x100000005 gives
        // 1 XOR 5 = 4.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img);
    }

    public Model() {
    }

    protected Model(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.img = in.readString();
    }

    public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel source) {
            return new Model(source);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
}
