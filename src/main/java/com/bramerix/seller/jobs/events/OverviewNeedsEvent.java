/*
 * Has no fields of its own, so only its type and the shared fields matter.
 */
package com.bramerix.seller.jobs.events;

public class OverviewNeedsEvent extends BaseEvent {
    public OverviewNeedsEvent() {
    }
}
