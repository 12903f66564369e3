package com.bramerix.seller.jobs.events;

/**
 * 查看衣物事件-保存结果
 */
public class ViewClothEvent extends BaseEvent {
}
