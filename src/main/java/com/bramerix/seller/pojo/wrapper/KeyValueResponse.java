/*
 * Holds a success int, a String result and a msg; no behavior.
 */
package com.bramerix.seller.pojo.wrapper;

public class KeyValueResponse {

	public int success;
	public String result;
	public String msg;
}
