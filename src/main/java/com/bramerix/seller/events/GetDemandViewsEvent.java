/*
 * Adds an int demandId, which defaults to 0, to BaseEvent.
 */
package com.bramerix.seller.events;

public class GetDemandViewsEvent extends BaseEvent {
    public int demandId;
}
