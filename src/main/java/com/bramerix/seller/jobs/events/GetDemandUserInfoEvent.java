/*
 * Event carrying ReplyUser objects and a simpleName string. The users list is not initialized, so
 * it stays null until set.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ReplyUser;

import java.util.List;

public class GetDemandUserInfoEvent extends BaseEvent {
    public List<ReplyUser> users;
    public String simpleName;

    public GetDemandUserInfoEvent() {
    }
}
