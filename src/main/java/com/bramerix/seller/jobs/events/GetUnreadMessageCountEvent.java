/*
 * Event carrying a user id alongside the shared result fields.
 */
package com.bramerix.seller.jobs.events;

public class GetUnreadMessageCountEvent extends BaseEvent {
    public String userId;

    public GetUnreadMessageCountEvent() {
    }
}
