/*
 * Holds a User from the seller package, unlike UpdateUser, with success and msg.
 */
package com.bramerix.seller.pojo.wrapper;

import com.bramerix.seller.pojo.User;

public class UserWrapper {

	public User user;
	public int success;
	public String msg;
}
