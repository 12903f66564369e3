/*
 * Paged event with RequestCloth items, a hasMore flag and a page number. The list starts empty
 * rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.RequestCloth;

import java.util.ArrayList;

public class GetAcceptNeedsListEvent extends BaseEvent {
    public ArrayList<RequestCloth> requests;
    public boolean hasMore;
    public int page;

    public GetAcceptNeedsListEvent() {
        this.requests = new ArrayList();
    }
}
