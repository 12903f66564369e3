/*
 * Carries a single RequestCloth in demand alongside the BaseEvent fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.RequestCloth;

public class GetDemandInfoEvent extends BaseEvent {
    public RequestCloth demand;
}
