/*
 * Carries a users list of BuyerUser, which starts empty, with only a pageIndex.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.BuyerUser;

import java.util.ArrayList;

public class GetWhoCommentListEvent extends BaseEvent {
    public ArrayList<BuyerUser> users = new ArrayList<BuyerUser>();
    public int pageIndex;
}
