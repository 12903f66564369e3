/*
 * Result of a user-info edit: the user plus a list of field name strings.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.pojo.User;

import java.util.ArrayList;

/**
 * 编辑用户信息事件-请求结果
 */
public class UpdateUserInfoEvent extends BaseEvent {
    public User user;
    public ArrayList<String> fields;
}
