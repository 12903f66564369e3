/*
 * Adds a clothId string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class DeleteClothEvent extends BaseEvent {
    public String clothId;
}
