/*
 * BaseEvent result holding one GoodsTagBean in its tag field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.GoodsTagBean;

public class DeleteTagsEvent extends BaseEvent {
    public GoodsTagBean tag;
}
