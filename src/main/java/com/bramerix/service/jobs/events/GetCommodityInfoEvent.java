/*
 * BaseEvent result pairing a commodityId string with a Product.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Product;

public class GetCommodityInfoEvent extends BaseEvent {

    public String commodityId;
    public Product product;
}
