/*
 * Carries a page of ClothDetail products, which starts empty, with an int shopId, a keyword
 * string, pageIndex and a hasMore flag.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;
import java.util.List;

public class ShopProductSearchEvent extends BaseEvent {
    public List<ClothDetail> products = new ArrayList<ClothDetail>();
    public int shopId;
    public String keyword;
    public int pageIndex;
    public boolean hasMore;
}
