/*
 * BaseEvent result carrying a voiceUrl string with the inherited fields.
 */
package com.bramerix.service.jobs.events;

public class VoiceDownloadEvent extends BaseEvent {

    public String voiceUrl;
}
