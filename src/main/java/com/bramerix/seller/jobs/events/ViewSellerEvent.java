package com.bramerix.seller.jobs.events;

/**
 * 查看卖家事件-保存结果
 */
public class ViewSellerEvent extends BaseEvent {
}
