/*
 * Generic holder for a single T result with success and msg fields.
 */
package com.bramerix.seller.pojo.wrapper;

public class ResultWrapper<T> {
	public int success;
	public String msg;
	public T result;
}
