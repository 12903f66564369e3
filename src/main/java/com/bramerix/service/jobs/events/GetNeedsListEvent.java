/*
 * Paged result of Buy items with page and hasMore; needs starts as an empty list.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Buy;

import java.util.ArrayList;

// 需求列表
public class GetNeedsListEvent extends BaseEvent {

    public int page;
    public boolean hasMore;
    public ArrayList<Buy> needs = new ArrayList<>();
}
