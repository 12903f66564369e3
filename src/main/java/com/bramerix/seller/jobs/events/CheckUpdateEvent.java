/*
 * Event carrying an UpdateInfo object alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.UpdateInfo;

public class CheckUpdateEvent extends BaseEvent {
    public UpdateInfo updateInfo;

    public CheckUpdateEvent() {
    }
}
