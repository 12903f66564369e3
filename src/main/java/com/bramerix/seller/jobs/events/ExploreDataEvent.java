/*
 * A page of explore products with a more-results flag and a count.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Product;

import java.util.List;

public class ExploreDataEvent extends BaseEvent {
    /**
     * Unlike the search events, this list starts as null.
     */
    public List<Product> products;
    public int page;
    public boolean hasMore;
    public int count;
}
