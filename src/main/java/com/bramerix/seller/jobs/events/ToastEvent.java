/*
 * Carries the message text, which the constructor sets.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

public class ToastEvent extends BaseEvent {

    public ToastEvent(String message) {
        this.message = message;
    }

    public String message;
}
