/*
 * Carries a User in user alongside the status fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.User;

public class UploadAvatarEvent extends BaseEvent {
    public User user;
}
