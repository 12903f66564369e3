/*
 * Adds a requestId string to the status and error fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class AcceptNeedsEvent extends BaseEvent {
    public String requestId;
}
