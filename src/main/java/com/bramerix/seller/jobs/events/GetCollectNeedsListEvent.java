/*
 * Paged event with BuyerUser entries, a hasMore flag and a page number. The buyers list starts
 * empty rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetCollectNeedsListEvent extends BaseEvent {
    public ArrayList<BuyerUser> buyers;
    public boolean hasMore;
    public int page;

    public GetCollectNeedsListEvent() {
        this.buyers = new ArrayList();
    }
}
