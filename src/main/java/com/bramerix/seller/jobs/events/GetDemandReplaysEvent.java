/*
 * Paged event with BuyerUser replies, a hasMore flag and a page number. The replies list starts
 * empty rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetDemandReplaysEvent extends BaseEvent {
    public ArrayList<BuyerUser> replies;
    public boolean hasMore;
    public int page;

    public GetDemandReplaysEvent() {
        this.replies = new ArrayList<BuyerUser>();
    }
}
