/*
 * Carries one page of RequestTemplate entries in a list that starts empty, with pageIndex and a
 * hasMore flag.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.RequestTemplate;

import java.util.ArrayList;

public class GetRequestListEvent extends BaseEvent {
    public ArrayList<RequestTemplate> templates = new ArrayList<RequestTemplate>();
    public int pageIndex;
    public boolean hasMore;
}
