/*
 * Carries configuration as a single string.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

public class GetConfigEvent extends BaseEvent {
    public String config;
}
