/*
 * BaseEvent result carrying a Tag list, null until assigned.
 */
package com.bramerix.service.jobs.events;

import com.bramerix.service.pojo.Tag;

import java.util.List;

public class GetTagEvent extends BaseEvent{
    public List<Tag> tags;
}
