/*
 * Holds a success code, a message and one User.
 */
package com.bramerix.service.api.http.response;

import com.bramerix.service.pojo.User;

public class UserWrapper {

    public int success;

    public String msg;

    public User user;
}
