/*
 * BaseEvent result that additionally carries a User in the user field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.User;

public class BindOrUnbindWechatEvent extends BaseEvent {
    public User user;
}
