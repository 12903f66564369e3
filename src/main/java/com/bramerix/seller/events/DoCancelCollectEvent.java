/*
 * Adds a collectId string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class DoCancelCollectEvent extends BaseEvent {
    public String collectId;
}
