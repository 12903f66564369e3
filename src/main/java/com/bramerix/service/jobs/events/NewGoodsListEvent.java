/*
 * Paged GoodsBean list with hasMore and page; goodsList is null until assigned.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.GoodsBean;

import java.util.List;

public class NewGoodsListEvent extends BaseEvent {
    public List<GoodsBean> goodsList;
    public boolean hasMore;
    public int page;
}
