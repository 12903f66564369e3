/*
 * Adds an int needId, which defaults to 0, to BaseEvent.
 */
package com.bramerix.seller.events;

public class DoCancelNeedEvent extends BaseEvent {
    public int needId;
}
