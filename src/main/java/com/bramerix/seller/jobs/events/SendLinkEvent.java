/*
 * Carries a LinkObject to send.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.LinkObject;
import com.bramerix.service.jobs.events.BaseEvent;

public class SendLinkEvent extends BaseEvent {
    public LinkObject link;
}
