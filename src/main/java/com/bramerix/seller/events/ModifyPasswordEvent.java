/*
 * Adds a password string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class ModifyPasswordEvent extends BaseEvent {
    public String password;
}
