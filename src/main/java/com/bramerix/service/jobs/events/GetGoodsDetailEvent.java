/*
 * BaseEvent result carrying one GoodsBean in its goods field.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.GoodsBean;

public class GetGoodsDetailEvent extends BaseEvent {

    public GoodsBean goods;
}
