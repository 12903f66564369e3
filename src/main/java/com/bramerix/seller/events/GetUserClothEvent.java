/*
 * Carries a page of ClothDetail items, held as a List that starts empty, with pageIndex and
 * hasMore.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;
import java.util.List;

public class GetUserClothEvent extends BaseEvent {
    public List<ClothDetail> clothes = new ArrayList<ClothDetail>();
    public int pageIndex;
    public boolean hasMore;
}
