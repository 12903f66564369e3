/*
 * Login result carrying a User and a WeChatUser, plus an isWechatLogin flag that starts false.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.User;
import com.bramerix.service.pojo.WeChatUser;

/**
 * 登录/微信登录 的结果回调事件
 */
public class LoginEvent extends BaseEvent {
    public boolean isWechatLogin = false;

    public User user; // 登录成功后获取的user
    public WeChatUser weChatUser;
}
