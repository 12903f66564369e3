/*
 * Carries a page of BuyerUser buyers with pageIndex and hasMore, plus an int orderStatus field.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetOrderListEvent extends BaseEvent {
    public ArrayList<BuyerUser> buyers = new ArrayList<BuyerUser>();
    public int pageIndex;
    public boolean hasMore;
    public int orderStatus;
}
