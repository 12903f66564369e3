/*
 * Word search result for cloths: a list that starts empty, plus page, page size and refresh flag.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;
import java.util.List;

public class WordsSearchClothEvent extends BaseEvent {
    public List<ClothDetail> results = new ArrayList<>();
    public int page;
    public int pageSize;
    public boolean refresh;
}
