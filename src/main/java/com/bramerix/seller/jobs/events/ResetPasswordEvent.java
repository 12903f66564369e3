package com.bramerix.seller.jobs.events;

/**
 * 重置密码事件-重置结果
 */
public class ResetPasswordEvent extends BaseEvent {
}
