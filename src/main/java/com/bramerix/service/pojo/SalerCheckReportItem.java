/*
 * Pairs a color with an int hasChecked value and parcels them as one string followed by one int,
 * which the protected Parcel constructor behind CREATOR reads back in that order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SalerCheckReportItem implements Parcelable{
	private String color;
	private  int hasChecked;
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getHasChecked() {
		return hasChecked;
	}

	public void setHasChecked(int hasChecked) {
		this.hasChecked = hasChecked;
	}

	public static final Creator<SalerCheckReportItem> CREATOR = new Creator<SalerCheckReportItem>() {
		@Override
		public SalerCheckReportItem createFromParcel(Parcel in) {
			return new SalerCheckReportItem(in);
		}

		@Override
		public SalerCheckReportItem[] newArray(int size) {
			return new SalerCheckReportItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.color);
		dest.writeInt(this.hasChecked);
	}

	public SalerCheckReportItem() {
	}

	protected SalerCheckReportItem(Parcel in) {
		this.color = in.readString();
		this.hasChecked = in.readInt();
	}
}
