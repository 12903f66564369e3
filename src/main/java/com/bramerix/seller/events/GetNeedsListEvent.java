/*
 * Carries one page of RequestCloth needs in a list that starts empty, with pageIndex and a hasMore
 * flag.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.RequestCloth;

import java.util.ArrayList;

public class GetNeedsListEvent extends BaseEvent {
    public ArrayList<RequestCloth> needs = new ArrayList<RequestCloth>();
    public int pageIndex;
    public boolean hasMore;
}
