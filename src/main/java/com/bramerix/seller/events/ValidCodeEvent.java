/*
 * Pairs a phone string with a code string on top of BaseEvent.
 */
package com.bramerix.seller.events;

public class ValidCodeEvent extends BaseEvent {
    public String phone;
    public String code;
}
