/*
 * An empty BaseEvent subclass with no fields beyond those it inherits.
 */
package com.bramerix.seller.events;

public class OverviewNeedsEvent extends BaseEvent {
}
