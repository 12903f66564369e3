/*
 * Carries one LinkObject in link alongside the BaseEvent fields.
 */
package com.bramerix.seller.events;

import com.bramerix.seller.pojo.LinkObject;

public class SendLinkEvent extends BaseEvent {
    public LinkObject link;
}
