/*
 * Carries a list of Conversation rows. Unlike the paged events, this list starts null.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.dao.tables.Conversation;

import java.util.List;

public class GetConversationEvent extends BaseEvent {
    public List<Conversation> conversations;
}
