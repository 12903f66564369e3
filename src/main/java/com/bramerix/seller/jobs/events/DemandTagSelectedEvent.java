/*
 * Carries a list of selected demand tags.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Tag;

import java.util.ArrayList;

public class DemandTagSelectedEvent extends BaseEvent{
    public ArrayList<Tag> tags;
}
