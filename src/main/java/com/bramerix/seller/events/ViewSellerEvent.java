/*
 * An empty BaseEvent subclass with no fields of its own.
 */
package com.bramerix.seller.events;

public class ViewSellerEvent extends BaseEvent {
}
