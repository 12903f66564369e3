/*
 * Describes one file for an upload: the form field name, MIME type, File, and a type of DEFAULT or
 * IMAGE. Two instances are equal when their File objects are equal, whatever their field, MIME
 * type or type. hashCode follows the File alone, so a HashSet keeps one entry per File.
 */
package com.bramerix.service.api.http.entities;

import java.io.File;

public class UploadFile {

    public static final int DEFAULT = 0;
    public static final String MIME_JPEG = "image/jpeg";
    public static final int IMAGE = 1;
    private String field;
    private String mimeType;
    private File file;
    /**
     * type starts at DEFAULT (0) until setType changes it.
     */
    private int type = DEFAULT;

    @Override
    public boolean equals(Object o) {
        UploadFile target = (UploadFile) o;
        return file.equals(target.file);
    }

    @Override
    public int hashCode() {
        return file == null ? 0 : file.hashCode();
    }

    public String getField() {
        return field;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getType() {
        return type;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
