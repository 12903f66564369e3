/*
 * No extra fields; ViewShopJob fills the inherited status and message, then posts it.
 */
package com.bramerix.service.jobs.events;

public class ViewShopEvent extends BaseEvent{
}
