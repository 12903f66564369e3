/*
 * Deprecated event whose need id is an int, not a string.
 */
package com.bramerix.seller.jobs.events;

@Deprecated
public class DoCancelNeedEvent extends BaseEvent {
    public int needId;

    public DoCancelNeedEvent() {
    }
}
