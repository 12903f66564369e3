/*
 * Shop product search result: the keyword, a result list that starts empty, page, page size and
 * refresh flag.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;
import java.util.List;

public class ShopProductSearchEvent extends BaseEvent {
    public String keyword;
    public List<ClothDetail> results = new ArrayList<>();
    public int page;
    public int pageSize;
    public boolean refresh;
}
