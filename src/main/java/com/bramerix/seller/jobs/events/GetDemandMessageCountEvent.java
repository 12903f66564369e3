/*
 * Event carrying a user id and a total count, which is held as a string.
 */
package com.bramerix.seller.jobs.events;

public class GetDemandMessageCountEvent extends BaseEvent {
    public String userId;
    public String totalCount;

    public GetDemandMessageCountEvent() {
    }
}
