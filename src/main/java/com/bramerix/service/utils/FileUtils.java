/*
 * Deletes and sizes directory trees, picks a cache directory for new video files, and sorts path
 * strings into local and non-local ones. createVideoFile asks getCacheDirectory, which tries an
 * external cache under <storage>/bramerix, then the context cache, then a fixed internal path.
 * isLocalFile drives both list filters, so each input path ends up in exactly one of
 * filterExisting and filterMissing.
 */
package com.bramerix.service.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * 默认的应用存储根目录
     */
    public static String APP_DIR_NAME = "bramerix";
    /**
     * Copies APP_DIR_NAME when the object is built; the external cache path below spells
     * "bramerix" itself and reads neither field.
     */
    public String appDir = APP_DIR_NAME;

    /**
     * 递归删除目录
     */
    public final boolean deleteRecursively(File dir) {
        boolean success = false;
        // Only the contents are deleted, not dir itself; true means dir was an existing directory,
        // even if some deletes failed.
        if (dir.exists() && dir.isDirectory()) {
            File[] me = dir.listFiles();
            for (File file : me) {
                if (file.isFile()) {
                    file.delete();
                } else {
                    // Children go first because File.delete fails on a non-empty directory.
                    deleteRecursively(file);
                    file.delete();
                }
            }
            success = true;
        }
        return success;
    }

    /**
     * 取得目录或文件的大小
     */
    public final long getFolderSize(File file) {
        long size = 0l;
        // A plain file returns its length; a missing path returns 0.
        if (file.isFile()) {
            size = file.length();
        } else if (file.exists()) {
            File[] childFiles = file.listFiles();
            for (File childFile : childFiles) {
                if (childFile.isFile()) {
                    size += childFile.length();
                } else {
                    size += getFolderSize(childFile);
                }
            }
        }
        return size;
    }

    // 本地存储
    // /////////////////////////////////////////////////////////////////////////////

    private static File getCacheDirectory(Context context) {
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            appCacheDir = getExternalCacheDirectory(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName()
                    + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    private static File getExternalCacheDirectory(Context context) {
        // Layout is <external storage>/bramerix/data/<package>/cache.
        File dataDir = new File(new File(
                Environment.getExternalStorageDirectory(), "bramerix"), "data");
        File appCacheDir = new File(
                new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            // A failed mkdirs returns null so getCacheDirectory falls back to the internal cache.
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // The .nomedia marker keeps media scanners out of the cache; it is only created
                // along with the directory.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // do nothing
            }
        }
        return appCacheDir;
    }

    public static File createVideoFile(Context context) {
        File cacheDir = getCacheDirectory(context);
        // The name is the MD5 hex of the current millisecond plus ".3gp"; the file is not created,
        // and two calls in the same millisecond get the same name.
        return new File(cacheDir, EncryptUtil.md5(String.valueOf(System
                .currentTimeMillis())) + ".3gp");
    }

    // 文件工具
    // /////////////////////////////////////////////////////////////////////////////
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    public static boolean isLocalFile(String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            // http and https strings are never local; absolute paths must exist; other non-empty
            // strings such as relative paths count as local unchecked.
            if (path.startsWith("http")) {
                result = false;
            } else if (path.startsWith("/")) {
                result = fileExists(path);
            } else {
                result = true;
            }
        }
        return result;
    }

    public static List<String> filterExisting(List<String> paths) {
        List<String> result = new ArrayList<String>();
        for (String path : paths) {
            if (isLocalFile(path)) {
                result.add(path);
            }
        }
        return result;
    }

    public static List<String> filterMissing(List<String> paths) {
        List<String> result = new ArrayList<String>();
        for (String path : paths) {
            if (!isLocalFile(path)) {
                result.add(path);
            }
        }
        return result;
    }

}
