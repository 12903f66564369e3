/*
 * Carries a demandId alongside the inherited status, message and info.
 */
package com.bramerix.service.jobs.events;

public class DoCollectDemandEvent extends BaseEvent {
    public String demandId;
}
