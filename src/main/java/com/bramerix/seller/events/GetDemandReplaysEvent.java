/*
 * Carries a replyUsers list of BuyerUser, which starts empty, with hasMore and pageIndex.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetDemandReplaysEvent extends BaseEvent {
    public ArrayList<BuyerUser> replyUsers = new ArrayList<>();
    public boolean hasMore;
    public int pageIndex;
}
