/*
 * Generic holder for one T object plus success, remain and msg fields.
 */
package com.bramerix.seller.pojo.wrapper;

public class ObjectWrapper<T> {
	public int success;
	public int remain;
	public T obj;
	public String msg;
}
