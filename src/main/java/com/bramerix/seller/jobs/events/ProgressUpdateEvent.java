/*
 * Event with total, current and percent as ints, each zero until set.
 */
package com.bramerix.seller.jobs.events;

public class ProgressUpdateEvent extends BaseEvent {
    public int total;
    public int current;
    public int percent;

}
