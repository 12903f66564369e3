/*
 * Event carrying Conversation rows from the dao tables package. The list is not initialized, so it
 * stays null until set.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.dao.tables.Conversation;

import java.util.List;

public class GetConversationEvent extends BaseEvent {
    public List<Conversation> conversations;

    public GetConversationEvent() {
    }
}
