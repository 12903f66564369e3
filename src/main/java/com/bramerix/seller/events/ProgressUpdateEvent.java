/*
 * Holds current and total ints plus a failedCount on top of BaseEvent.
 */
package com.bramerix.seller.events;

public class ProgressUpdateEvent extends BaseEvent {
    public int current;
    public int total;
    public int failedCount;
}
