/*
 * Paged event with RequestTemplate entries, a hasMore flag and a page number. The templates list
 * starts empty rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.RequestTemplate;

import java.util.ArrayList;

public class GetRequestListEvent extends BaseEvent {
    public ArrayList<RequestTemplate> templates;
    public boolean hasMore;
    public int page;

    public GetRequestListEvent() {
        templates = new ArrayList();
    }
}
