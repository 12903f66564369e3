/*
 * BaseEvent result that names its target through the acceptId string.
 */
package com.bramerix.service.jobs.events;

public class DoCancelAcceptEvent extends BaseEvent {

    public String acceptId;
}
