/*
 * Carries a page of ClothDetail clothes, which starts empty, with pageIndex, pageSize and a
 * hasMore flag.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;
import java.util.List;

public class WordsSearchClothEvent extends BaseEvent {
    public List<ClothDetail> clothes = new ArrayList<ClothDetail>();
    public int pageIndex;
    public int pageSize;
    public boolean hasMore;
}
