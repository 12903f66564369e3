/*
 * Paged event with ClothDetail items, a hasMore flag and a page number. The clothes list starts
 * empty rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;
import java.util.List;

public class GetUserClothEvent extends BaseEvent {
    public List<ClothDetail> clothes;
    public boolean hasMore;
    public int page;

    public GetUserClothEvent() {
        this.clothes = new ArrayList();
    }
}
