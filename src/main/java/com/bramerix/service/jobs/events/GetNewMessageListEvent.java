package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.MessageInfo;

import java.util.ArrayList;

public class GetNewMessageListEvent extends BaseEvent {
    /**
     * Starts as an empty list, so it is not null unless reassigned.
     */
    public ArrayList<MessageInfo> messageInfos = new ArrayList<>();
    public int page;
    public boolean hasMore;
}
