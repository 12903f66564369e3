/*
 * Carries an alert's tab, id, title, text, image URL and button label, and copies them across a
 * Parcel. The constructor reads the six strings in the same order writeToParcel writes them.
 */
package com.bramerix.service.pojo;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class Alert implements Parcelable {
	
	public static final Creator<Alert> CREATOR = new Creator<Alert>() {
		
		@Override
		public Alert[] newArray(int size) {
			return new Alert[size];
		}
		
		@Override
		public Alert createFromParcel(Parcel source) {
			return new Alert(source);
		}
	};
	
	public String tab;
	public String id;
	public String title;
	public String content;
	public String imgUrl;
	public String btn;
	
	/**
	 * This is the only constructor, so outside the package and subclasses instances come only
	 * through CREATOR.
	 */
	protected Alert(Parcel in) {
		this.tab = in.readString();
		this.id = in.readString();
		this.title = in.readString();
		this.content = in.readString();
		this.imgUrl = in.readString();
		this.btn = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.tab);
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.imgUrl);
		dest.writeString(this.btn);
	}
}
