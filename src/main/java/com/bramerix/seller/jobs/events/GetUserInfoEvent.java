/*
 * Event carrying a user id and a User from the seller pojo package.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.User;

public class GetUserInfoEvent extends BaseEvent {
    public String userId;
    public User user;

    public GetUserInfoEvent() {
    }
}
