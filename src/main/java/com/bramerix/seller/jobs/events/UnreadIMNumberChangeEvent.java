/*
 * Announces a new unread message count, fixed through the only constructor.
 */
package com.bramerix.seller.jobs.events;

public class UnreadIMNumberChangeEvent extends BaseEvent {

    public int unreadCount;

    public UnreadIMNumberChangeEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
