/*
 * Generic reply wrapping a PageDataWrapper page of T plus jsessionid, imgUrl and type strings.
 */
package com.bramerix.seller.pojo.wrapper;

public class ResponseWrapper<T> {
	public String msg;
	public int success;
	public String jsessionid;
	public String imgUrl;
	public PageDataWrapper<T> page;
	public String type;
}
