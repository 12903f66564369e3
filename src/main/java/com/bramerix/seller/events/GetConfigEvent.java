/*
 * Adds a key string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class GetConfigEvent extends BaseEvent {
    public String key;
}
