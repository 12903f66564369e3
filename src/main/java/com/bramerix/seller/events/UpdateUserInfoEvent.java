/*
 * Carries a User in user on top of the inherited BaseEvent fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.User;

public class UpdateUserInfoEvent extends BaseEvent {
    public User user;
}
