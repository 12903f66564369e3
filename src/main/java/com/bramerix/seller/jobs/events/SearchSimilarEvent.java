/*
 * Same-style keyword search result: the keyword, matched cloths in a list that starts empty, page
 * number and refresh flag.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;

/**
 * 搜衣查同款搜索事件-搜索结果
 */
public class SearchSimilarEvent extends BaseEvent {
    public String keyword;
    public ArrayList<ClothDetail> results = new ArrayList<>();
    public int page;
    public boolean refresh;
}
