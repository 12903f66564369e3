/*
 * An empty BaseEvent subclass; only its type sets it apart from other events.
 */
package com.bramerix.seller.events;

public class ConversationCacheChangeEvent extends BaseEvent {
}
