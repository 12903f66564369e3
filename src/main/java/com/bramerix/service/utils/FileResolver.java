/*
 * Turns a content, file or document Uri from a picker into a local file system path, and offers a
 * name comparator and filters for listing directories. getPath picks a strategy by Uri kind and
 * authority, and the content-provider cases go through queryDataColumn, which reads the "_data"
 * column of the first matching row. getFile wraps getPath and turns a non-null local result into a
 * File; any case getPath does not recognise ends as null.
 */
package com.bramerix.service.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

public class FileResolver {

    public static Comparator<File> NAME_COMPARATOR = new Comparator<File>() {
        public int compare(File f1, File f2) {
            // Lowercasing makes the order case-insensitive, so "b.txt" sorts after "A.txt".
            return f1.getName().toLowerCase()
                    .compareTo(f2.getName().toLowerCase());
        }
    };

    public static FileFilter FILES_ONLY = new FileFilter() {

        public boolean accept(File file) {
            String name = file.getName();
            // Names starting with a dot are hidden entries and are left out by both filters.
            return file.isFile() && !name.startsWith(".");
        }
    };

    public static FileFilter DIRECTORIES_ONLY = new FileFilter() {

        public boolean accept(File file) {
            String name = file.getName();
            return file.isDirectory() && !name.startsWith(".");
        }
    };

    private static String queryDataColumn(Context pContext, Uri pUri,
                                          String pSelection, String[] pSlectionArgs) {
        Cursor cursor = null;
        String columnName = "_data";
        String[] projection = {columnName};
        try {
            cursor = pContext.getContentResolver().query(pUri, projection,
                    pSelection, pSlectionArgs, null);
            // No cursor or no rows gives null; the finally block still closes a non-null cursor on
            // this early return.
            if ((cursor == null) || (!cursor.moveToFirst())) {
                return null;
            }
            // Throws IllegalArgumentException when the provider has no "_data" column; the cursor
            // is still closed.
            int column_index = cursor.getColumnIndexOrThrow(columnName);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @SuppressLint({"NewApi"})
    public static String getPath(Context pContext, Uri pUri) {
        // DocumentsContract exists from API 19, so document Uris are only recognised on those
        // releases.
        boolean isKitKat = Build.VERSION.SDK_INT >= 19;
        boolean isNewStyle = false;
        if (isKitKat) {
            isNewStyle = DocumentsContract.isDocumentUri(pContext, pUri);
        }
        String path = null;
        // A document Uri whose authority matches none of the branches below returns null; it does
        // not fall back to the generic content query.
        if ((isKitKat) && (isNewStyle)) {
            if ("com.ianhanniballake.localstorage.documents".equals(pUri
                    .getAuthority())) {
                // For this provider the document id itself is used as the path.
                path = DocumentsContract.getDocumentId(pUri);
            } else if ("com.android.externalstorage.documents".equals(pUri
                    .getAuthority())) {
                String docId = DocumentsContract.getDocumentId(pUri);
                String[] split = docId.split(":");
                String type = split[0];
                // An id like "primary:DCIM/a.jpg" becomes <external storage>/DCIM/a.jpg; ids on
                // other volumes stay null.
                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/"
                            + split[1];
                }
            } else {
                String documentDir = "com.android.providers.downloads.documents";
                if (documentDir.equals(pUri.getAuthority())) {
                    String id = DocumentsContract.getDocumentId(pUri);
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(id).longValue());
                        path = queryDataColumn(pContext, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        // Ids that are not numeric are not resolved here; path stays null.
                    }
                } else {
                    String mediaDocument = "com.android.providers.media.documents";
                    if (mediaDocument.equals(pUri.getAuthority())) {
                        String docId = DocumentsContract.getDocumentId(pUri);
                        String[] split = docId.split(":");
                        String type = split[0];
                        Uri contentUri = null;
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        String selection = "_id=?";
                        // For "image:42" this queries the images table with _id=42; a type other
                        // than image, video or audio leaves contentUri null and no query runs.
                        String[] selectionArgs = {split[1]};
                        if (contentUri != null) {
                            path = queryDataColumn(pContext, contentUri, selection,
                                    selectionArgs);
                        }
                    }
                }
            }
        } else if ("content".equalsIgnoreCase(pUri.getScheme())) {
            if ("com.google.android.apps.photos.content".equals(pUri
                    .getAuthority())) {
                // Uris from this authority use their last path segment as the path, without a
                // query.
                path = pUri.getLastPathSegment();
            } else {
                path = queryDataColumn(pContext, pUri, null, null);
            }
        } else if ("file".equalsIgnoreCase(pUri.getScheme())) {
            path = pUri.getPath();
        }
        // Any other scheme, including http, returns null.
        return path;
    }

    public static File getFile(Context pContext, Uri pUri) {
        if (pUri != null) {
            String path = getPath(pContext, pUri);
            // only local paths, not remote urls
            if ((path != null) && (!path.startsWith("http://"))
                    && (!path.startsWith("https://"))) {
                // The File is not checked for existence here.
                return new File(path);
            }
        }
        return null;
    }

}
