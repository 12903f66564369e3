/*
 * Event carrying a User, the password and a remember flag.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.User;

public class LoginEvent extends BaseEvent {
    public boolean remember;
    public String password;
    public User user;

    public LoginEvent() {
    }
}
