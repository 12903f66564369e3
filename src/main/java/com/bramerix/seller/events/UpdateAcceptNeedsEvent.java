/*
 * Adds a requestId string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class UpdateAcceptNeedsEvent extends BaseEvent {
    public String requestId;
}
