/*
 * BaseEvent result pairing a demandId string with a Buy object.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Buy;

/**
 * 获取需求详情的事件
 */
public class GetDemandInfoEvent extends BaseEvent {

    public Buy demand;
    public String demandId;
}
