/*
 * BaseEvent result holding a User object in its user field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.User;

public class UploadAvatarEvent extends BaseEvent{

    public User user;
}
