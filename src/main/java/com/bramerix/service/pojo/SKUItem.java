/*
 * Pairs a name with a list of Property values and moves them through Parcelable, writing the name
 * before the typed list and reading both back in that order; the class also declares Serializable.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SKUItem implements Parcelable, Serializable{

	public String name;
	public List<Property> value;
	
	public static final Parcelable.Creator<SKUItem> CREATOR = new Parcelable.Creator<SKUItem>() {

		@Override
		public SKUItem createFromParcel(Parcel source) {
			return new SKUItem(source);
		}

		@Override
		public SKUItem[] newArray(int size) {
			return new SKUItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeTypedList(this.value);
	}
	
	public SKUItem() {
	}
	
	protected SKUItem(Parcel source) {
		this.name = source.readString();
		// A value list written as null is read back as null.
		this.value = source.createTypedArrayList(Property.CREATOR);
	}
}
