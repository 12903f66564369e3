/*
 * Carries a User together with phone and validCode strings on top of BaseEvent.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.User;

public class RegisterEvent extends BaseEvent {
    public User user;
    public String phone;
    public String validCode;
}
