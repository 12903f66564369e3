/*
 * Image search result: query image URL, matched cloths (starting as an empty list), page, page
 * size and refresh flag.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.ClothDetail;

import java.util.ArrayList;

/**
 * 搜衣查图搜索事件-搜索结果
 */
public class SearchImageEvent extends BaseEvent {
    public String imgUrl;
    public ArrayList<ClothDetail> results = new ArrayList<>();
    public int page;
    public int pageSize;
    public boolean refresh;
}
