/*
 * Carries no extra data beyond BaseEvent's status, message and info.
 */
package com.bramerix.service.jobs.events;

public class ResetPasswordEvent extends BaseEvent {
}
