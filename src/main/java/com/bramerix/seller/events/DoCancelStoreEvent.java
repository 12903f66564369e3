/*
 * Adds a storeId string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class DoCancelStoreEvent extends BaseEvent {
    public String storeId;
}
