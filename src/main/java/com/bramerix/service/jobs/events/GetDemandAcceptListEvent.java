/*
 * Page of Reply items plus the page number; replies starts empty, not null.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Reply;

import java.util.ArrayList;

public class GetDemandAcceptListEvent extends BaseEvent {
    public ArrayList<Reply> replies = new ArrayList<>();
    public int page;
}
