/*
 * An empty BaseEvent subclass, told apart from other events only by its type.
 */
package com.bramerix.seller.events;

public class FeedbackEvent extends BaseEvent{
}
