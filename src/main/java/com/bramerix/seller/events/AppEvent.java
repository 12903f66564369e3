/*
 * Adds nothing to BaseEvent, so only the inherited status, errorCode, message and url fields are
 * carried.
 */
package com.bramerix.seller.events;

public class AppEvent extends BaseEvent {
}
