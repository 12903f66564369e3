/*
 * BaseEvent result extended with an accept state, accept id and MyAcceptOrderBean.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.MyAcceptOrderBean;

public class AcceptNeedsEvent extends BaseEvent {
    public int acceptState;
    public String acceptId;
    public MyAcceptOrderBean acceptOrder;
}
