/*
 * Pairs a handler name with an enabled flag, both set by the only constructor.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

public class HandlerRegisterEvent extends BaseEvent {

    public HandlerRegisterEvent(String handlerName, boolean enabled) {
        this.handlerName = handlerName;
        this.enabled = enabled;
    }

    public String handlerName;
    public boolean enabled;
}
