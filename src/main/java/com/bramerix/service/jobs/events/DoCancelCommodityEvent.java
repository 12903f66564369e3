/*
 * BaseEvent result that names its target through the commodityId string.
 */
package com.bramerix.service.jobs.events;

public class DoCancelCommodityEvent extends BaseEvent {
    public String commodityId;

}
