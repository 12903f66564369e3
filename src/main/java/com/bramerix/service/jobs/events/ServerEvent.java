/*
 * Standalone event, not a BaseEvent, whose status starts at 1.
 */
package com.bramerix.service.jobs.events;

public class ServerEvent {

    public int status = 1;

    public ServerEvent() {
        status = 1;
    }
}
