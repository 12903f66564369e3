/*
 * Holds a number, a color, cost price, sale price, quantity and buchang values each paired with a
 * unit string, and a clothCheckReportId, and carries them through an Android Parcel. writeToParcel
 * flattens the fields in a fixed order. The protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two methods must always change together.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SalerBulkOutReposityItem implements Parcelable{
	private String number;
	private String color;
	private double costPrice;
	private String costPriceUnit;
	private double salePrice;
	private String salePriceUnit;
	private double quantity;
	private String quantityUnit;
	private double buchang;
	private String buchangUnit;
	private String clothCheckReportId;
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public double getCostPrice() {
		return costPrice;
	}
	public void setCostPrice(double costPrice) {
		this.costPrice = costPrice;
	}
	public String getCostPriceUnit() {
		return costPriceUnit;
	}
	public void setCostPriceUnit(String costPriceUnit) {
		this.costPriceUnit = costPriceUnit;
	}
	public double getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
	public String getSalePriceUnit() {
		return salePriceUnit;
	}
	public void setSalePriceUnit(String salePriceUnit) {
		this.salePriceUnit = salePriceUnit;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public String getQuantityUnit() {
		return quantityUnit;
	}
	public void setQuantityUnit(String quantityUnit) {
		this.quantityUnit = quantityUnit;
	}
	public double getBuchang() {
		return buchang;
	}
	public void setBuchang(double buchang) {
		this.buchang = buchang;
	}
	public String getBuchangUnit() {
		return buchangUnit;
	}
	public void setBuchangUnit(String buchangUnit) {
		this.buchangUnit = buchangUnit;
	}
	public String getClothCheckReportId() {
		return clothCheckReportId;
	}
	public void setClothCheckReportId(String clothCheckReportId) {
		this.clothCheckReportId = clothCheckReportId;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.number);
		dest.writeString(this.color);
		dest.writeDouble(this.costPrice);
		dest.writeString(this.costPriceUnit);
		dest.writeDouble(this.salePrice);
		dest.writeString(this.salePriceUnit);
		dest.writeDouble(this.quantity);
		dest.writeString(this.quantityUnit);
		dest.writeDouble(this.buchang);
		dest.writeString(this.buchangUnit);
		dest.writeString(this.clothCheckReportId);
	}

	/**
	 * Leaves every String null and every double 0.0 until setters fill them; writeString accepts
	 * null, so such an item still parcels.
	 */
	public SalerBulkOutReposityItem() {
	}

	/**
	 * Reading a double where a string was written, or the reverse, shifts every later field, so
	 * this order mirrors writeToParcel exactly.
	 */
	protected SalerBulkOutReposityItem(Parcel in) {
		this.number = in.readString();
		this.color = in.readString();
		this.costPrice = in.readDouble();
		this.costPriceUnit = in.readString();
		this.salePrice = in.readDouble();
		this.salePriceUnit = in.readString();
		this.quantity = in.readDouble();
		this.quantityUnit = in.readString();
		this.buchang = in.readDouble();
		this.buchangUnit = in.readString();
		this.clothCheckReportId=in.readString();
	}

	/**
	 * Android finds this public static final field by its name when unparcelling; newArray only
	 * allocates an array whose slots are all null.
	 */
	public static final Parcelable.Creator<SalerBulkOutReposityItem> CREATOR = new Parcelable.Creator<SalerBulkOutReposityItem>() {
		@Override
		public SalerBulkOutReposityItem createFromParcel(Parcel source) {
			return new SalerBulkOutReposityItem(source);
		}

		@Override
		public SalerBulkOutReposityItem[] newArray(int size) {
			return new SalerBulkOutReposityItem[size];
		}
	};
}
