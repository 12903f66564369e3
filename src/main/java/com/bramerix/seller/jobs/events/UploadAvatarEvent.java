/*
 * Result of an avatar upload, carrying the User record it returned.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.pojo.User;

/**
 * 上传头像事件-保存结果
 */
public class UploadAvatarEvent extends BaseEvent {
    public User user;

}
