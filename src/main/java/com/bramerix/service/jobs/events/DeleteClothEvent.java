/*
 * BaseEvent result identifying its cloth by the clothId string.
 */
package com.bramerix.service.jobs.events;

public class DeleteClothEvent extends BaseEvent {
    public String clothId;
}
