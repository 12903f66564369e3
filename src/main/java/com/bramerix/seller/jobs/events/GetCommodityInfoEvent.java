/*
 * Event carrying a commodity id and the matching Commodity from the seller pojo package.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.Commodity;

public class GetCommodityInfoEvent extends BaseEvent {
    public String commodityId;
    public Commodity commodity;

    public GetCommodityInfoEvent() {
    }
}
