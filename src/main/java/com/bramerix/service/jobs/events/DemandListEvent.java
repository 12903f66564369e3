/*
 * Paged BaseEvent result holding a Buy list, page, hasMore flag and keyword; demands stays null
 * until assigned.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Buy;

import java.util.ArrayList;

// 需求列表
public class DemandListEvent extends BaseEvent {
    public ArrayList<Buy> demands;

    public int page;
    public boolean hasMore;
    public String keyword;
}
