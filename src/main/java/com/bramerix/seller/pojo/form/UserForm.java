/*
 * Flat public-field record of a user's account, contact, location, rating and counter values, with
 * no behavior; numeric fields start at zero and strings at null until assigned.
 */
package com.bramerix.seller.pojo.form;

public class UserForm {
	public String id;
	public String name;
	public String userName;
	public String pwd;
	public String status;
	public int type;
	public String bussinessType;
	public String company;
	public String code;
	public String fax;
	public String tel;
	public int rating;
	public String addr;
	public String qq;
	public String email;
	public String descr;
	public String tags;
	public int level;
	public String area;
	public String city;
	public String province;
	public int isFavorite;
	public long point;
	public String loc;
	public String x;
	public String y;

	/**
	 * Receiving details are kept apart from the main addr and tel fields.
	 */
	public String receiveAddr;
	public String receiveTel;
	public String receiveName;
	public String receiveZipCode;
	public String receiveLoc;
	public String contact;
	public String phone;
	public String headUrl;
	public long comments;
	public long faborates;
	
}
