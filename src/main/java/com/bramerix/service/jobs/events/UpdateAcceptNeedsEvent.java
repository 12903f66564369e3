/*
 * BaseEvent result pairing an acceptId string with a Reply.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Reply;

public class UpdateAcceptNeedsEvent extends BaseEvent {
    public String acceptId;
    public Reply reply;
}
