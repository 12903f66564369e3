/*
 * A plain holder for a single count set by its only constructor.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

/**
 * 通知未读消息数变化的事件
 */
public class IMNotifyNumChangeEvent extends BaseEvent {

    public IMNotifyNumChangeEvent(int count) {
        this.count = count;
    }

    public int count;
}
