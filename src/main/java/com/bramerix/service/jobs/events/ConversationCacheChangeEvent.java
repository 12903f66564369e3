package com.bramerix.service.jobs.events;

/**
 * 会话列表信息缓存发生改变的事件
 */
public class ConversationCacheChangeEvent extends BaseEvent {
}
