/*
 * Carries a User in user alongside the inherited BaseEvent status fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.User;

public class GetUserInfoEvent extends BaseEvent {
    public User user;
}
