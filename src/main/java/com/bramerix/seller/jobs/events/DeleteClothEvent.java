/*
 * Event carrying the id of one cloth item alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class DeleteClothEvent extends BaseEvent {
    public String clothId;

    public DeleteClothEvent() {
    }
}
