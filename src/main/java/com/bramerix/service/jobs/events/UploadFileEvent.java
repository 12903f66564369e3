/*
 * BaseEvent result with a filePath string next to the inherited fields.
 */
package com.bramerix.service.jobs.events;

public class UploadFileEvent extends BaseEvent {
    public String filePath;
}
