/*
 * BaseEvent result that holds a single GoodsTagBean in tag.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.GoodsTagBean;

public class GoodsTagsEvent extends BaseEvent {
    public GoodsTagBean tag;
}
