/*
 * Similar-commodity query result; the commodities list stays null until a producer sets it.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.Commodity;

import java.util.ArrayList;

/**
 * 获取同款衣服事件-查询结果
 */
public class SearchSimilarCommodityEvent extends BaseEvent {
    public ArrayList<Commodity> commodities;
}
