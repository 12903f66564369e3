/*
 * Adds one sessionId string field on top of the inherited BaseEvent status fields.
 */
package com.bramerix.seller.events;

public class GetUnreadMessageCountEvent extends BaseEvent {
    public String sessionId;
}
