/*
 * Carries a page of ClothDetail clothes, which starts empty, with a clothId string, pageIndex and
 * hasMore.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;

public class SearchSimilarEvent extends BaseEvent {
    public String clothId;
    public int pageIndex;
    public boolean hasMore;
    public ArrayList<ClothDetail> clothes = new ArrayList<ClothDetail>();
}
