/*
 * Event carrying a phone number alongside BaseEvent's shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class CheckRegisterEvent  extends  BaseEvent {
    public String phone;

    public CheckRegisterEvent() {
    }
}
