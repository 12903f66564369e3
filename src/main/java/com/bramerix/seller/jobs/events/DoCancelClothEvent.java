/*
 * Event carrying a cloth id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DoCancelClothEvent extends BaseEvent {
    public String clothId;

    public DoCancelClothEvent() {
    }
}
