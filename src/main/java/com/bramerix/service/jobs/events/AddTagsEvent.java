/*
 * BaseEvent result carrying one GoodsTagBean in its tag field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.GoodsTagBean;

public class AddTagsEvent extends BaseEvent {
    public GoodsTagBean tag;
}
