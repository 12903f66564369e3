/*
 * Carries an UpdateInfo in updateInfo alongside the inherited BaseEvent status fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.UpdateInfo;

public class CheckUpdateEvent extends BaseEvent {
    public UpdateInfo updateInfo;
}
