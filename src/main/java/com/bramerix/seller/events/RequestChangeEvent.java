/*
 * Adds a single changed flag, which defaults to false, to BaseEvent.
 */
package com.bramerix.seller.events;

public class RequestChangeEvent extends BaseEvent {
    public boolean changed;
}
