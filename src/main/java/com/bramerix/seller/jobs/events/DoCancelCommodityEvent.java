/*
 * Event carrying a commodity id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DoCancelCommodityEvent extends BaseEvent {
    public String commodityId;

    public DoCancelCommodityEvent() {
    }
}
