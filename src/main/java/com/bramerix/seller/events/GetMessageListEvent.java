/*
 * Carries one page of Message objects in a list that starts empty, with pageIndex and hasMore.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.Message;

import java.util.ArrayList;

public class GetMessageListEvent extends BaseEvent {
    public ArrayList<Message> messages = new ArrayList<Message>();
    public int pageIndex;
    public boolean hasMore;
}
