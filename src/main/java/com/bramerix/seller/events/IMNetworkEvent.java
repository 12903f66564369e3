/*
 * The only constructor always overwrites the true default of the connected flag.
 */
package com.bramerix.seller.events;

public class IMNetworkEvent extends BaseEvent {
    public boolean connected = true;

    public IMNetworkEvent(boolean connected) {
        this.connected = connected;
    }
}
