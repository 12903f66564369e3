/*
 * BaseEvent result with a User plus code and phone strings.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.User;

public class RegisterEvent extends BaseEvent {
    public User user;
    public String code;
    public String phone;
}
