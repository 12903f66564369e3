/*
 * Carries a storeId alongside the inherited status, message and info.
 */
package com.bramerix.service.jobs.events;

public class DoCollectStoreEvent extends BaseEvent {
    public String storeId;
}
