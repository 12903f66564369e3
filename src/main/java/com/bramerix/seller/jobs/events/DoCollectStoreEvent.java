/*
 * Event carrying a shop id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DoCollectStoreEvent extends BaseEvent {
    public String shopId;

    public DoCollectStoreEvent() {
    }
}
