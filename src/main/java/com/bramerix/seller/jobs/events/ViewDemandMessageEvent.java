package com.bramerix.seller.jobs.events;

/**
 * 查看需求事件
 */
public class ViewDemandMessageEvent extends BaseEvent {
}
