/*
 * Event that carries a single voice URL in its voiceUrl field.
 */
package com.bramerix.seller.jobs.events;

public class VoiceDownloadEvent extends BaseEvent {
    public String voiceUrl;
}
