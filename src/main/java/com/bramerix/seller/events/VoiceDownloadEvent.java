/*
 * Adds a url2 string alongside the url field inherited from BaseEvent.
 */
package com.bramerix.seller.events;

public class VoiceDownloadEvent extends BaseEvent {
    public String url2;
}
