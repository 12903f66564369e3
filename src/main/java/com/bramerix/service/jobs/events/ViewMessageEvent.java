/*
 * No extra fields; ViewMessageJob's onRun sets only its status before posting it.
 */
package com.bramerix.service.jobs.events;

public class ViewMessageEvent extends BaseEvent {
}
