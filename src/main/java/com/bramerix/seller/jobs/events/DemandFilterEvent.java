/*
 * Has no fields of its own; the event type alone is the signal.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;

public class DemandFilterEvent extends BaseEvent{
}
