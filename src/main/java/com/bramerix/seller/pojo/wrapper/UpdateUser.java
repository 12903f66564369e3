/*
 * Holds a User from the service package with success and msg; no behavior.
 */
package com.bramerix.seller.pojo.wrapper;

import com.bramerix.service.pojo.User;

public class UpdateUser {
	public int success;
	public User user;
	public String msg;
}
