/*
 * BaseEvent result pairing an acceptId string with a MyAcceptOrderBean.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.MyAcceptOrderBean;

public class GetMyAcceptOrderDetailEvent extends BaseEvent {
    public String acceptId;
    public MyAcceptOrderBean acceptOrder;
}
