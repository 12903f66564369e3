/*
 * Holds a SKU type key and a specification key, set together by the public constructor. It parcels
 * them as two strings in a fixed order that the Parcel constructor reads back.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SKUSpecification implements Parcelable, Serializable{

	public String skuType;
	public String spcKey;
	
	protected SKUSpecification(Parcel in) {
		this.skuType = in.readString();
		this.spcKey = in.readString();
	}
	
	public static final Parcelable.Creator<SKUSpecification> CREATOR = new Parcelable.Creator<SKUSpecification>() {
		@Override
		public SKUSpecification createFromParcel(Parcel in) {
			return new SKUSpecification(in);
		}

		@Override
		public SKUSpecification[] newArray(int size) {
			return new SKUSpecification[size];
		}
	};
	
	/**
	 * Stores skuTypeId as skuType and propertyId as spcKey.
	 */
	public SKUSpecification(String skuTypeId, String propertyId) {
		this.skuType = skuTypeId;
		this.spcKey = propertyId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.skuType);
		dest.writeString(this.spcKey);
	}

}
