/*
 * Adds an int targetId, which defaults to 0, to BaseEvent.
 */
package com.bramerix.seller.events;

public class DoCollectEvent extends BaseEvent {
    public int targetId;
}
