/*
 * Paged event with BuyerUser entries and a page number but no hasMore flag. The list starts empty.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetWhoCommentListEvent extends BaseEvent {
    public ArrayList<BuyerUser> buyers;
    public int page;

    public GetWhoCommentListEvent() {
        this.buyers = new ArrayList();
    }
}
