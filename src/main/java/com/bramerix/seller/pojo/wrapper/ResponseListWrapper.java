/*
 * Generic holder of a success flag, a msg and an ArrayList of T results.
 */
package com.bramerix.seller.pojo.wrapper;

import java.util.ArrayList;

public class ResponseListWrapper<T> {
	public int success;
	public String msg;
	public ArrayList<T> result;
}
