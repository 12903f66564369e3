/*
 * Carries a replyUsers list of BuyerUser, which starts empty, with its pageIndex and hasMore flag.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetNeedsReplayListEvent extends BaseEvent {
    public ArrayList<BuyerUser> replyUsers = new ArrayList<>();
    public int pageIndex;
    public boolean hasMore;
}
