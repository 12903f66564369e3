/*
 * Reports an IM connection state. The constructor always overwrites the field's default of true.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

public class IMNetworkEvent  extends BaseEvent {
    public IMNetworkEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean connected = true;
}
