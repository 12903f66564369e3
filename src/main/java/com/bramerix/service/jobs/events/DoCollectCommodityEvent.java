/*
 * Carries a commodityId alongside the inherited status, message and info.
 */
package com.bramerix.service.jobs.events;

public class DoCollectCommodityEvent extends BaseEvent {
    public String commodityId;

}
