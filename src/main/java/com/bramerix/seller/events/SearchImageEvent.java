/*
 * Carries a page of ClothDetail clothes, which starts empty, alongside an imageUrl string,
 * pageIndex, pageSize and a hasMore flag.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;

public class SearchImageEvent extends BaseEvent {
    public ArrayList<ClothDetail> clothes = new ArrayList<ClothDetail>();
    public String imageUrl;
    public int pageIndex;
    public int pageSize;
    public boolean hasMore;
}
