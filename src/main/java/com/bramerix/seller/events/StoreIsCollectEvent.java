/*
 * Adds an int storeId, which defaults to 0, to BaseEvent.
 */
package com.bramerix.seller.events;

public class StoreIsCollectEvent extends BaseEvent {
    public int storeId;
}
