/*
 * BaseEvent result carrying a User object in its user field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.User;

/**
 * 修改密码
 */
public class ModifyPasswordEvent extends BaseEvent {
    public User user;
}
