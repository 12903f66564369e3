/*
 * Holds one postal or email address as public fields and passes it between Android components
 * through a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so any added or reordered field must change in both places. CREATOR is how Android
 * rebuilds an instance from a Parcel. getAddress joins the region parts into one display string.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {
	public static final Creator<Address> CREATOR = new Creator<Address>() {
		
		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
		
		@Override
		public Address createFromParcel(Parcel source) {
			return new Address(source);
		}
	};
	
	public static final int TYPE_REALITY = 1;
	public static final int TYPE_EMAIL = 2;
	
	public String addr;
	public String city;
	public String area;
	public String id;
	public int isDefault;
	public String name;
	public String province;
	public String status;
	public String tel;
	public String userId;
	public String email;
	public int type;
	public long timestamp;
	
	public String sendCompany;
	public String sendTel;
	
	public int haveSendCompany;
	
	public Address() {
	}
	
	/**
	 * Builds a physical address: type becomes TYPE_REALITY, while id, userId, email, isDefault,
	 * status and the sender fields keep their defaults of null or 0.
	 */
	public Address( String address, String city, String area, String name, String province, String tel) {
		this.addr = address;
		this.city = city;
		this.area = area;
		this.name = name;
		this.province = province;
		this.tel = tel;
		this.type = TYPE_REALITY;
	}
	
	protected Address(Parcel in) {
		this.addr = in.readString();
		this.city = in.readString();
		this.area = in.readString();
		this.id = in.readString();
		this.isDefault = in.readInt();
		this.name = in.readString();
		this.province = in.readString();
		this.status = in.readString();
		this.tel = in.readString();
		this.userId = in.readString();
		this.email = in.readString();
		this.type = in.readInt();
		this.sendCompany = in.readString();
		this.sendTel = in.readString();
		this.haveSendCompany = in.readInt();
		// timestamp is read last because writeToParcel writes it last, even though it is declared
		// before the sender fields.
		this.timestamp = in.readLong();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.addr);
		dest.writeString(this.city);
		dest.writeString(this.area);
		dest.writeString(this.id);
		dest.writeInt(this.isDefault);
		dest.writeString(this.name);
		dest.writeString(this.province);
		dest.writeString(this.status);
		dest.writeString(this.tel);
		dest.writeString(this.userId);
		dest.writeString(this.email);
		dest.writeInt(this.type);
		dest.writeString(this.sendCompany);
		dest.writeString(this.sendTel);
		dest.writeInt(this.haveSendCompany);
		dest.writeLong(this.timestamp);
	}
	
	public String getAddress() {
		// Joins the parts from largest region to street with no separator, so province "P", city
		// "C", area "A" and addr "X" give "PCAX".
		return province + city + area + addr;
	}
}
