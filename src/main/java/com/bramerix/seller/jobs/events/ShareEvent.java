package com.bramerix.seller.jobs.events;

/**
 * 分享事件-分享结果
 */
public class ShareEvent extends BaseEvent {
}
