/*
 * Event payload with a user id, one RequestCloth and a total count, added to BaseEvent's result
 * fields.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.RequestCloth;

public class AcceptNeedsEvent extends BaseEvent {
    public String userId;
    public RequestCloth requestCloth;
    public int total;

    public AcceptNeedsEvent() {
    }
}
