/*
 * Plain data holder with public name, regx and msg fields and no behavior.
 */
package com.bramerix.seller.pojo;

public class ValidInfo {
	public String name;
	public String regx;
	public String msg;
}
