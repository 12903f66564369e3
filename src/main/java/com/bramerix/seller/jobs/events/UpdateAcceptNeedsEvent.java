/*
 * Result of taking on a request, carrying its requirement text and RequestCloth.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.seller.pojo.RequestCloth;

/**
 * 接取需求事件-接取结果
 */
public class UpdateAcceptNeedsEvent extends BaseEvent {
    public String requirement;
    public RequestCloth requestCloth;
}
