/*
 * Carries a page of BuyerUser entries in a list that starts empty, plus pageIndex and hasMore.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetCollectNeedsListEvent extends BaseEvent {
    public ArrayList<BuyerUser> buyers = new ArrayList<BuyerUser>();
    public int pageIndex;
    public boolean hasMore;
}
