/*
 * Carries a list of tags for the base cloth filter.
 */
package com.bramerix.seller.jobs.events;

import com.bramerix.service.jobs.events.BaseEvent;
import com.bramerix.service.pojo.Tag;

import java.util.ArrayList;

public class GetBaseClothFilterEvent extends BaseEvent{
    public ArrayList<Tag> tags;
}
