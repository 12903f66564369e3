/*
 * Carries an int count, which is set through the only constructor.
 */
package com.bramerix.seller.events;

public class IMNotifyNumChangeEvent extends BaseEvent {
    public int count;

    public IMNotifyNumChangeEvent(int count) {
        this.count = count;
    }
}
