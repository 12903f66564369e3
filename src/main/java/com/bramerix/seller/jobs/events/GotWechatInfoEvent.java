/*
 * Carries a WeChatUser value.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.WeChatUser;

public class GotWechatInfoEvent extends BaseEvent {
    public WeChatUser user;
}
