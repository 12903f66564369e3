/*
 * Paged event with BuyerUser entries plus hasMore, page and pageSize. The buyers list starts empty
 * rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetOrderListEvent extends BaseEvent {
    public ArrayList<BuyerUser> buyers;
    public boolean  hasMore;
    public int  page;
    public int pageSize;

    public GetOrderListEvent() {
        this.buyers = new ArrayList();
    }
}
