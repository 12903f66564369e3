/*
 * Search results for a keyword, with a page number and a more-results flag.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Product;

import java.util.ArrayList;
import java.util.List;

public class CommoditySearchEvent extends BaseEvent {
    /**
     * Starts empty rather than null, so subscribers can iterate without a check.
     */
    public List<Product> products = new ArrayList<>();
    public String keyword;
    public int page;
    public boolean hasMore;
}
