// Stand-in for the LeanCloud IM SDK's AVIMAudioMessage, written from the app's callers. Nothing is
// uploaded: the file URL is the local file's file:// URI, and the duration in seconds is read with
// MediaMetadataRetriever (0 when it cannot be read).
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMTypedMessage {
    @AVIMMessageField(name = "_lcfile")
    private Map<String, Object> file;

    @AVIMMessageField(name = "_lcattrs")
    private Map<String, Object> attrs;

    private AVIMAudioMessage() {
    }

    public AVIMAudioMessage(File localFile) throws IOException {
        if (!localFile.isFile()) {
            throw new FileNotFoundException(localFile.getPath());
        }
        // Only size and duration go into the metadata here, while the LeanCloud SDK's audio
        // message also records the file's format.
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("size", localFile.length());
        metaData.put("duration", readDuration(localFile));
        file = new HashMap<>();
        file.put("url", Uri.fromFile(localFile).toString());
        file.put("metaData", metaData);
    }

    private static double readDuration(File localFile) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localFile.getPath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis) / 1000.0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing more to free
            }
        }
    }

    public String getFileUrl() {
        return file == null ? null : (String) file.get("url");
    }

    /** Seconds. */
    public double getDuration() {
        Object metaData = file == null ? null : file.get("metaData");
        Object duration = metaData instanceof Map ? ((Map<?, ?>) metaData).get("duration") : null;
        return duration instanceof Number ? ((Number) duration).doubleValue() : 0;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
