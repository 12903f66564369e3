/*
 * Paged result of Message items held in messageInfos, which starts empty, with page and hasMore.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Message;

import java.util.ArrayList;

public class GetNewMessageListEvent extends BaseEvent {
    public ArrayList<Message> messageInfos = new ArrayList<>();
    public int page;
    public boolean hasMore;
}
