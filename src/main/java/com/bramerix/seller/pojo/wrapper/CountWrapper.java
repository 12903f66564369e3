/*
 * Holds a success flag with totalCount kept as a String, not an int.
 */
package com.bramerix.seller.pojo.wrapper;

public class CountWrapper {
	public int success;
	public String totalCount;
}
