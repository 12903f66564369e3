/*
 * Paged event with RequestCloth items plus hasMore, page and pageSize. The list is not
 * initialized, so it stays null until a job fills it.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.RequestCloth;

import java.util.ArrayList;

public class DemandListEvent extends BaseEvent {
    public ArrayList<RequestCloth> requests;
    public boolean hasMore;
    public int page;
    public int pageSize;

    public DemandListEvent() {
    }
}
