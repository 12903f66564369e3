/*
 * Its only constructor requires the int userId that this event carries.
 */
package com.bramerix.seller.events;

public class UserAvatarClickEvent extends BaseEvent {

    public int userId;

    public UserAvatarClickEvent(int userId) {
        this.userId = userId;
    }
}
