/*
 * Event carrying a demand id and the matching RequestCloth object.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.RequestCloth;

public class GetDemandInfoEvent extends BaseEvent {
    public String demandId;
    public RequestCloth demand;

    public GetDemandInfoEvent() {
    }
}
