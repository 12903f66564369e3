/*
 * Paged result of Message items with page and hasMore; messages begins as an empty ArrayList.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Message;

import java.util.ArrayList;

public class GetMessageListEvent extends BaseEvent {
    public ArrayList<Message> messages = new ArrayList<>();
    public int page;
    public boolean hasMore;
}
