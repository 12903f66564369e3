package com.bramerix.seller.jobs.events;

/**
 * 查看商品事件-保存结果
 */
public class ViewCommodityEvent extends BaseEvent {
    /**
     * Null when the producer does not set an id.
     */
    public String commodityId;
    public long oldTimes;
}
