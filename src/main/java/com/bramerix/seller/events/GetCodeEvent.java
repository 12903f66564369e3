/*
 * Adds a phone string to the status and error fields inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class GetCodeEvent extends BaseEvent{
    public String phone;
}
