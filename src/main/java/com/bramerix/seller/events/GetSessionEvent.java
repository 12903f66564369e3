/*
 * Adds a sessionId string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class GetSessionEvent extends BaseEvent {
    public String sessionId;
}
