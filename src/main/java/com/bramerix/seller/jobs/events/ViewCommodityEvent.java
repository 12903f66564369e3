package com.bramerix.seller.jobs.events;

/**
 * 查看商品事件-保存结果
 */
public class ViewCommodityEvent extends BaseEvent {
    /**
     * Defaults to 0 when the producer does not set an id.
     */
    public long commodityId;
    public String name;
}
