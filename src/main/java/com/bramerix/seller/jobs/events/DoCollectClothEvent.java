/*
 * Carries only the id of the cloth to collect.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

public class DoCollectClothEvent extends BaseEvent {
    public String clothId;
}
