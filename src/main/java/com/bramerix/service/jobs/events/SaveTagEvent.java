/*
 * BaseEvent result with a tag id, a tag name and a Tag list that is null until assigned.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Tag;

import java.util.ArrayList;

public class SaveTagEvent extends BaseEvent {
    public String tagId;
    public String tagName;
    public ArrayList<Tag> tags;
}
