/*
 * An empty BaseEvent subclass that adds nothing to the inherited fields.
 */
package com.bramerix.seller.events;

public class ViewClothEvent extends BaseEvent {
}
