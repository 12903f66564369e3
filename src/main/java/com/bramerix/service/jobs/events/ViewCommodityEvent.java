/*
 * BaseEvent result with a commodityId and a long viewTime defaulting to zero.
 */
package com.bramerix.service.jobs.events;

public class ViewCommodityEvent extends BaseEvent {
    public String commodityId;
    public long viewTime;
}
