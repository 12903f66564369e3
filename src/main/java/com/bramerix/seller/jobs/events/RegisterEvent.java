/*
 * Event carrying a phone, a password and a User from the service pojo package.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.pojo.User;

public class RegisterEvent extends BaseEvent {
    public String phone, password;
    public User user;

    public RegisterEvent() {
    }
}
