/*
 * Paged event with Message entries, a hasMore flag and a page number. The messages list starts
 * empty rather than null.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.Message;

import java.util.ArrayList;

public class GetMessageListEvent extends BaseEvent {
    public ArrayList<Message> messages;
    public boolean hasMore;
    public int page;

    public GetMessageListEvent() {
        this.messages = new ArrayList();
    }
}
