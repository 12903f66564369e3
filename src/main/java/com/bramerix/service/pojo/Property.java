/*
 * Describes one named attribute of a product or price tier, with its value kept as text, an
 * optional unit such as "price/base", and an optional amount interval. It can be parcelled or
 * serialized. getAreaMin and getAreaMax turn the interval text into inclusive integer bounds that
 * Product uses to pick a bulk price tier.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Property implements Parcelable, Serializable {
	public String name;
	public String value;
	public String key;
	public String unit;
	public String area;
	public int min;
	public List<String> img;
	public String descr;
		
	public Property(){}
	
	/**
	 * Reads fields in the same order writeToParcel writes them.
	 */
	protected Property(Parcel in) {
		name = in.readString();
		value = in.readString();
		key = in.readString();
		unit = in.readString();
		area = in.readString();
		min = in.readInt();
		img = in.createStringArrayList();
		descr = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
		dest.writeString(key);
		dest.writeString(unit);
		dest.writeString(area);
		dest.writeInt(min);
		dest.writeStringList(img);
		dest.writeString(descr);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Property> CREATOR = new Creator<Property>() {
		@Override
		public Property createFromParcel(Parcel in) {
			return new Property(in);
		}

		@Override
		public Property[] newArray(int size) {
			return new Property[size];
		}
	};
	
	// area is an interval such as "[a,b)": '[' includes the lower bound, '(' excludes it
	public int getAreaMin(){
		int amin=0;
		try{
			if(!TextUtils.isEmpty(this.area)){
				// Strips the two bracket characters and parses the first number. Example:
				// "(10,50]" gives inner "10,50", and since it starts with '(' the minimum is 11.
				// Empty or unparsable text leaves 0.
				String area=this.area.substring(1, this.area.length()-1);
				if('['==this.area.charAt(0)){
					amin=Integer.valueOf(area.split(",")[0]);
				}else{
					amin=Integer.valueOf(area.split(",")[0])+1;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return amin;
	}
	
	// a missing or unparsable upper bound means no limit
	public int getAreaMax(){
		int amax=-1;
		try{
			if(!TextUtils.isEmpty(this.area)){
				String area=this.area.substring(1, this.area.length()-1);
				// Example: "[1,50)" ends with ')', so the max is 50-1 = 49. For "[50,]" the inner
				// "50," splits into one piece, so index 1 throws and is caught, leaving -1, which
				// becomes Integer.MAX_VALUE below.
				if(']'==this.area.charAt(this.area.length()-1)){
					amax=Integer.valueOf(area.split(",")[1]);
				}else{
					amax=Integer.valueOf(area.split(",")[1])-1;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(amax<0){
			amax=Integer.MAX_VALUE;
		}
		return amax;
	}
	
	/**
	 * Returns the text after the first "/", so "CNY/m" gives "m". A unit with no slash, or nothing
	 * after it, gives "".
	 */
	public String getBaseUnit(){
		try{
			if(!TextUtils.isEmpty(unit)){
				if(unit.contains("/")){
					return unit.split("/")[1];
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return "";
	}

}
