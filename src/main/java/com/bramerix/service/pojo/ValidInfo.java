/*
 * Plain data holder with three public strings: regx, msg and name.
 */
package com.bramerix.service.pojo;

public class ValidInfo {

	public String regx;
	public String msg;
	public String name;
}
