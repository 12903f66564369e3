/*
 * Event carrying a changed flag, which stays false until set.
 */
package com.bramerix.seller.jobs.events;

public class RequestChangeEvent extends BaseEvent {
    public boolean changed;

    public RequestChangeEvent() {
    }
}
