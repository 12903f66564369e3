/*
 * Paged event with BuyerUser replies, the user id they belong to, a hasMore flag and a page
 * number. The replies list starts empty rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetNeedsReplayListEvent extends BaseEvent {
    public ArrayList<BuyerUser> replies;
    public String userId;
    public boolean hasMore;
    public int page;

    public GetNeedsReplayListEvent() {
        replies = new ArrayList();
    }
}
