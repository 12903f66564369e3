/*
 * A page of shop products; the list starts empty, with a page number and a more-results flag.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Product;

import java.util.ArrayList;
import java.util.List;

public class GetShopProductEvent extends BaseEvent {
    public List<Product> products = new ArrayList<>();
    public int page;
    public boolean hasMore;
}
