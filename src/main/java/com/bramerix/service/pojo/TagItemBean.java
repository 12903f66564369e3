package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods tag of a GoodsTagBean list. type 0 is a system tag, which cannot be deleted; others
 * are the user's own.
 */
public class TagItemBean implements Parcelable {
    private String id;
    private int type;
    private String value;

    public TagItemBean() {
    }

    /**
     * Must mirror writeToParcel field by field.
     */
    protected TagItemBean(Parcel in) {
        id = in.readString();
        type = in.readInt();
        value = in.readString();
    }

    public static final Creator<TagItemBean> CREATOR = new Creator<TagItemBean>() {
        @Override
        public TagItemBean createFromParcel(Parcel in) {
            return new TagItemBean(in);
        }

        @Override
        public TagItemBean[] newArray(int size) {
            return new TagItemBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
