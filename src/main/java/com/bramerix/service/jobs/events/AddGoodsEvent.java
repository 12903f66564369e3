/*
 * BaseEvent result that adds a goods id and its GoodsBean.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.GoodsBean;

public class AddGoodsEvent extends BaseEvent {
    public String goodsId;
    public GoodsBean goods;
}
