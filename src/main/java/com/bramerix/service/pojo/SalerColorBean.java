/*
 * Holds a color together with follower and cutter price and quantity values, a sale price value, a
 * unit string for each of these, and an int status, and carries them through a Parcel. The numeric
 * fields start at -1 instead of 0. The Parcel constructor, reached through CREATOR, reads back
 * exactly what writeToParcel wrote, in the same fixed order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SalerColorBean implements Parcelable{
	private String color;
	/**
	 * The five doubles and status start at -1 under the no-arg constructor; writeDouble and
	 * readDouble carry -1 through unchanged, so a value never set on the sender is still -1 on the
	 * receiver rather than 0.
	 */
	private double followerPriceMoney = -1;
	private String followerPriceUnit;
	private double followerQuantity = -1;
	private String followerQuantityUnit;
	private double cutterPriceMoney = -1;
	private String cutterPriceUnit;
	private double cutterQuantity = -1;
	private String cutterQuantityUnit;
	private int status = -1;
	private double salePriceMoney = -1;
	private String salePriceUnit;

	/**
	 * Leaves color and all six unit strings null while the numbers keep their -1 initializers.
	 */
	public SalerColorBean() {
	}

	/**
	 * Field initializers run before this body, so each -1 is replaced by the parcelled value; the
	 * reads must mirror writeToParcel: five doubles, one int and six strings, interleaved exactly
	 * as written.
	 */
	protected SalerColorBean(Parcel in) {
		this.color = in.readString();
		this.followerPriceMoney = in.readDouble();
		this.followerPriceUnit = in.readString();
		this.followerQuantity = in.readDouble();
		this.followerQuantityUnit = in.readString();
		this.cutterPriceMoney = in.readDouble();
		this.cutterPriceUnit = in.readString();
		this.cutterQuantity = in.readDouble();
		this.cutterQuantityUnit = in.readString();
		this.status = in.readInt();
		this.salePriceMoney = in.readDouble();
		this.salePriceUnit = in.readString();
	}

	/**
	 * Android finds this static field by name when unparcelling; createFromParcel delegates to the
	 * protected constructor, and newArray returns an array with every slot null.
	 */
	public static final Creator<SalerColorBean> CREATOR = new Creator<SalerColorBean>() {
		@Override
		public SalerColorBean createFromParcel(Parcel in) {
			return new SalerColorBean(in);
		}

		@Override
		public SalerColorBean[] newArray(int size) {
			return new SalerColorBean[size];
		}
	};

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public double getFollowerPriceMoney() {
		return followerPriceMoney;
	}

	public void setFollowerPriceMoney(double followerPriceMoney) {
		this.followerPriceMoney = followerPriceMoney;
	}

	public String getFollowerPriceUnit() {
		return followerPriceUnit;
	}

	public void setFollowerPriceUnit(String followerPriceUnit) {
		this.followerPriceUnit = followerPriceUnit;
	}

	public double getFollowerQuantity() {
		return followerQuantity;
	}

	public void setFollowerQuantity(double followerQuantity) {
		this.followerQuantity = followerQuantity;
	}

	public String getFollowerQuantityUnit() {
		return followerQuantityUnit;
	}

	public void setFollowerQuantityUnit(String followerQuantityUnit) {
		this.followerQuantityUnit = followerQuantityUnit;
	}

	public double getCutterPriceMoney() {
		return cutterPriceMoney;
	}

	public void setCutterPriceMoney(double cutterPriceMoney) {
		this.cutterPriceMoney = cutterPriceMoney;
	}

	public String getCutterPriceUnit() {
		return cutterPriceUnit;
	}

	public void setCutterPriceUnit(String cutterPriceUnit) {
		this.cutterPriceUnit = cutterPriceUnit;
	}

	public double getCutterQuantity() {
		return cutterQuantity;
	}

	public void setCutterQuantity(double cutterQuantity) {
		this.cutterQuantity = cutterQuantity;
	}

	public String getCutterQuantityUnit() {
		return cutterQuantityUnit;
	}

	public void setCutterQuantityUnit(String cutterQuantityUnit) {
		this.cutterQuantityUnit = cutterQuantityUnit;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getSalePriceMoney() {
		return salePriceMoney;
	}

	public void setSalePriceMoney(double salePriceMoney) {
		this.salePriceMoney = salePriceMoney;
	}

	public String getSalePriceUnit() {
		return salePriceUnit;
	}

	public void setSalePriceUnit(String salePriceUnit) {
		this.salePriceUnit = salePriceUnit;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.color);
		dest.writeDouble(this.followerPriceMoney);
		dest.writeString(this.followerPriceUnit);
		dest.writeDouble(this.followerQuantity);
		dest.writeString(this.followerQuantityUnit);
		dest.writeDouble(this.cutterPriceMoney);
		dest.writeString(this.cutterPriceUnit);
		dest.writeDouble(this.cutterQuantity);
		dest.writeString(this.cutterQuantityUnit);
		// status goes through writeInt, so it must be read with readInt at the same position; a
		// different width would misalign the salePriceMoney and salePriceUnit reads that follow.
		dest.writeInt(this.status);
		dest.writeDouble(this.salePriceMoney);
		dest.writeString(this.salePriceUnit);
	}
}
