/*
 * Paged event with UserRelation entries and a page number but no hasMore flag. The list starts
 * empty rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.UserRelation;

import java.util.ArrayList;

public class GetWhoCollectMeListEvent extends BaseEvent {
    public ArrayList<UserRelation> relations;
    public int page;

    public GetWhoCollectMeListEvent() {
        this.relations = new ArrayList();
    }
}
