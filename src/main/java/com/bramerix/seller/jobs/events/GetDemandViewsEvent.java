/*
 * Event carrying a views count as an int, which stays zero until set.
 */
package com.bramerix.seller.jobs.events;

public class GetDemandViewsEvent extends BaseEvent {
    public int views;

    public GetDemandViewsEvent() {
    }
}
