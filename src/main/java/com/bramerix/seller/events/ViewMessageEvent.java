/*
 * An empty BaseEvent subclass; its type alone sets it apart.
 */
package com.bramerix.seller.events;

public class ViewMessageEvent extends BaseEvent {
}
