/*
 * BaseEvent result carrying a list of user id strings, null until set.
 */
package com.bramerix.service.jobs.events;

import java.util.List;

public class GetDemandUserInfoEvent extends BaseEvent {
    public List<String> userIds;
}
