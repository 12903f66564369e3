// Stand-in for the LeanCloud IM SDK's AVIMImageMessage, written from the app's callers. Nothing is
// uploaded: the file URL is the local file's file:// URI.
package com.avos.avoscloud.im.v2.messages;

import android.net.Uri;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@AVIMMessageType(type = -2)
public class AVIMImageMessage extends AVIMTypedMessage {
    @AVIMMessageField(name = "_lcfile")
    private Map<String, Object> file;

    @AVIMMessageField(name = "_lcattrs")
    private Map<String, Object> attrs;

    private AVIMImageMessage() {
    }

    public AVIMImageMessage(File localFile) throws IOException {
        if (!localFile.isFile()) {
            throw new FileNotFoundException(localFile.getPath());
        }
        // Only the size goes into the metadata here, while the LeanCloud SDK's image message also
        // records the image's width, height and format.
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("size", localFile.length());
        file = new HashMap<>();
        file.put("url", Uri.fromFile(localFile).toString());
        file.put("metaData", metaData);
    }

    public String getFileUrl() {
        return file == null ? null : (String) file.get("url");
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
