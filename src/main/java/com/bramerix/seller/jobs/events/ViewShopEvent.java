package com.bramerix.seller.jobs.events;

/**
 * 查看店铺事件-保存结果
 */
public class ViewShopEvent extends BaseEvent {
}
