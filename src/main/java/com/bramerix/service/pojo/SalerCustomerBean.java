/*
 * Holds a customer's id, number and name with three double balances and an int hasOpenBaitiao
 * value, and carries them through a Parcel. writeToParcel writes three strings, two doubles, an
 * int and a final double. The protected constructor that CREATOR calls reads them back in that
 * exact order.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SalerCustomerBean implements Parcelable{

	private String id;

	private String customerNumber;

	private String customerName;

	private double availableBalance;
// 可用白条额度
	private double availableBaitiaoBalance;
//1：开通白条   0：未开通白条
	private int hasOpenBaitiao;
    //可用预收款余额
	private double prepayAvailableBalance;

	public double getPrepayAvailableBalance() {
		return prepayAvailableBalance;
	}

	public void setPrepayAvailableBalance(double prepayAvailableBalance) {
		this.prepayAvailableBalance = prepayAvailableBalance;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public double getAvailableBalance() {
		return availableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public double getAvailableBaitiaoBalance() {
		return availableBaitiaoBalance;
	}

	public void setAvailableBaitiaoBalance(double availableBaitiaoBalance) {
		this.availableBaitiaoBalance = availableBaitiaoBalance;
	}

	public int getHasOpenBaitiao() {
		return hasOpenBaitiao;
	}

	public void setHasOpenBaitiao(int hasOpenBaitiao) {
		this.hasOpenBaitiao = hasOpenBaitiao;
	}

	/**
	 * Leaves the strings null, the balances at 0.0 and hasOpenBaitiao at 0 until setters run.
	 */
	public SalerCustomerBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.customerNumber);
		dest.writeString(this.customerName);
		dest.writeDouble(this.availableBalance);
		dest.writeDouble(this.availableBaitiaoBalance);
		dest.writeInt(this.hasOpenBaitiao);
		// prepayAvailableBalance is declared before the getters yet written last, after the int;
		// the constructor reads it last too, so any new field belongs after it in both methods.
		dest.writeDouble(this.prepayAvailableBalance);
	}

	/**
	 * Reads positionally with no field tags, so a parcel written in a different field order would
	 * load its values into the wrong fields.
	 */
	protected SalerCustomerBean(Parcel in) {
		this.id = in.readString();
		this.customerNumber = in.readString();
		this.customerName = in.readString();
		this.availableBalance = in.readDouble();
		this.availableBaitiaoBalance = in.readDouble();
		this.hasOpenBaitiao = in.readInt();
		this.prepayAvailableBalance = in.readDouble();
	}

	public static final Parcelable.Creator<SalerCustomerBean> CREATOR = new Parcelable.Creator<SalerCustomerBean>() {
		@Override
		public SalerCustomerBean createFromParcel(Parcel source) {
			return new SalerCustomerBean(source);
		}

		@Override
		public SalerCustomerBean[] newArray(int size) {
			return new SalerCustomerBean[size];
		}
	};
}
