package com.bramerix.seller.jobs.events;

/**
 * 查看聊天信息事件-保存结果
 */
public class ViewMessageEvent extends BaseEvent {
}
