/*
 * Carries a store's collect status as a plain int code.
 */
package com.bramerix.seller.jobs.events;

/**
 * 获取是否收藏事件
 */
public class StoreIsCollectEvent extends BaseEvent {
    public int collectStatus;
}
