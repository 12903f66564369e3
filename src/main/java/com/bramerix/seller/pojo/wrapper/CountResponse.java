/*
 * Holds a success flag and an int totalCount, with no behavior.
 */
package com.bramerix.seller.pojo.wrapper;

public class CountResponse {

	public int success;
	public int totalCount;
}
