/*
 * BaseEvent result with an int count that defaults to zero.
 */
package com.bramerix.service.jobs.events;

public class GetMessageCountEvent extends BaseEvent {
    public int count;
}
