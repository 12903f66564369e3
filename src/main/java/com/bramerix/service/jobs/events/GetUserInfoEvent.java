/*
 * BaseEvent result with a User plus nickname and userId strings.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.User;

public class GetUserInfoEvent extends BaseEvent {
    public User user;
    public String nickname;
    public String userId;
}
