/*
 * Groups three lists of TagItemBean, named structure, usage and type, and carries them across
 * Android Parcels. Each list is written with writeTypedList and rebuilt with createTypedArrayList
 * using TagItemBean.CREATOR, so TagItemBean must itself be Parcelable and the three lists must be
 * read in the order they are written.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsTagBean implements Parcelable {

    private List<TagItemBean> structure;
    private List<TagItemBean> usage;
    private List<TagItemBean> type;

    public List<TagItemBean> getStructure() {
        return structure;
    }

    public void setStructure(List<TagItemBean> structure) {
        this.structure = structure;
    }

    public List<TagItemBean> getUsage() {
        return usage;
    }

    public void setUsage(List<TagItemBean> usage) {
        this.usage = usage;
    }

    public List<TagItemBean> getType() {
        return type;
    }

    public void setType(List<TagItemBean> type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null, so an absent list survives the
        // round trip as null rather than as an empty list.
        dest.writeTypedList(this.structure);
        dest.writeTypedList(this.usage);
        dest.writeTypedList(this.type);
    }

    public GoodsTagBean() {
    }

    protected GoodsTagBean(Parcel in) {
        this.structure = in.createTypedArrayList(TagItemBean.CREATOR);
        this.usage = in.createTypedArrayList(TagItemBean.CREATOR);
        this.type = in.createTypedArrayList(TagItemBean.CREATOR);
    }

    public static final Parcelable.Creator<GoodsTagBean> CREATOR = new Parcelable.Creator<GoodsTagBean>() {
        @Override
        public GoodsTagBean createFromParcel(Parcel source) {
            return new GoodsTagBean(source);
        }

        @Override
        public GoodsTagBean[] newArray(int size) {
            return new GoodsTagBean[size];
        }
    };
}
