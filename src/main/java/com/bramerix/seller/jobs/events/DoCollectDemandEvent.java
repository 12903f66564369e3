/*
 * Event carrying a demand id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DoCollectDemandEvent extends BaseEvent {
    public String demandId;

    public DoCollectDemandEvent() {
    }
}
