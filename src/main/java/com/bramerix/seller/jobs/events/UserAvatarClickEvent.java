/*
 * Carries a position, which the constructor sets.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

public class UserAvatarClickEvent extends BaseEvent {

    public UserAvatarClickEvent(int position) {
        this.position = position;
    }

    public int position;
}
