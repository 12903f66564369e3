/*
 * Paged Product list with page and hasMore; products stays null until a list is assigned.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Product;

import java.util.ArrayList;

public class SearchSimilarCommodityEvent extends BaseEvent {
    public ArrayList<Product> products;
    public int page;
    public boolean hasMore;
}
