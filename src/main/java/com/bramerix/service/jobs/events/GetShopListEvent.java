/*
 * Paged result of ShopBean items with page and hasMore; shops starts as an empty ArrayList.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.ShopBean;

import java.util.ArrayList;
import java.util.List;

public class GetShopListEvent extends BaseEvent {
    public List<ShopBean> shops = new ArrayList<>();

    public int page;
    public boolean hasMore;
}
