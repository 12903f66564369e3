/*
 * Adds an account string to the fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class CheckRegisterEvent extends BaseEvent {
    public String account;
}
