/*
 * An empty BaseEvent subclass; only its type carries meaning.
 */
package com.bramerix.seller.events;

public class LogoutEvent extends BaseEvent {
}
