/*
 * Carries a User, a token string and a rememberMe flag on top of BaseEvent.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.User;

public class LoginEvent extends BaseEvent {
    public User user;
    public boolean rememberMe;
    public String token;
}
