/*
 * An empty BaseEvent subclass that adds no fields of its own.
 */
package com.bramerix.seller.events;

public class ResetPasswordEvent extends BaseEvent {
}
