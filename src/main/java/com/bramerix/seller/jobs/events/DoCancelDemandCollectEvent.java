/*
 * Event carrying a demand id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DoCancelDemandCollectEvent extends BaseEvent {
    public String demandId;

    public DoCancelDemandCollectEvent() {
    }
}
