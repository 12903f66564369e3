/*
 * BaseEvent result that names its target through the storeId string.
 */
package com.bramerix.service.jobs.events;

public class DoCancelStoreEvent extends BaseEvent {
    public String storeId;
}
