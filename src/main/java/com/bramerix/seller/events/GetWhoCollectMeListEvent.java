/*
 * Carries a page of UserRelation entries in a list that starts empty, with a pageIndex but no
 * hasMore flag.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.UserRelation;

import java.util.ArrayList;

public class GetWhoCollectMeListEvent extends BaseEvent {
    public ArrayList<UserRelation> relations = new ArrayList<UserRelation>();
    public int pageIndex;
}
