/*
 * Adds no fields to BaseEvent, so subscribers can tell it apart by its type.
 */
package com.bramerix.seller.jobs.events;

public class AppEvent extends BaseEvent {}
