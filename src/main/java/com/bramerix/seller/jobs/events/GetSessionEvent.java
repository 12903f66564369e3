/*
 * Event carrying a session id string alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class GetSessionEvent extends BaseEvent {
    public String sessionId;

    public GetSessionEvent() {
    }
}
