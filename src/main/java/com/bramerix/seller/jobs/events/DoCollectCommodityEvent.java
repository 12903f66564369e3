/*
 * Event carrying a commodity id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DoCollectCommodityEvent extends BaseEvent {
    public String commodityId;

    public DoCollectCommodityEvent() {
    }
}
