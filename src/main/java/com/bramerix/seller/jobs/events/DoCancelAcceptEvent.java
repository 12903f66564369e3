/*
 * Event carrying a request id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DoCancelAcceptEvent extends BaseEvent {
    public String requestId;

    public DoCancelAcceptEvent() {
    }
}
