/*
 * Holds a success flag, a String result and a msg, with no behavior.
 */
package com.bramerix.seller.pojo.wrapper;

public class ValidConfig {
	public int success;
	public String result;
	public String msg;
}
