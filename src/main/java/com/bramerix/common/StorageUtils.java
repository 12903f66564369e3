/*
 * Chooses directories for app files on external or internal storage and creates uniquely named
 * JPEG files in them. createImageFile places timestamped files in the directory from
 * getPictureDirectory, and createUploadFile places files in the directory from getCacheDirectory.
 * Both choices depend on external storage being mounted and on the WRITE_EXTERNAL_STORAGE check in
 * hasStoragePermission, with the app's internal cache as the fallback.
 */
package com.bramerix.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 保存图片等，将其保存在sdcard，读取缓存也用这个，兼容api。
 *
 */
public class StorageUtils {
    private final static String TAG = "StorageUtils";

    /**
     * 创建图片文件
     */
    public static File createImageFile(Context context) throws IOException {
        // The locale is fixed so the pattern's digits don't vary with the device locale. The
        // timestamp has one-second resolution, but createTempFile inserts a generated part between
        // prefix and suffix, so two calls in the same second still give distinct names of the form
        // IMG_yyyyMMdd_HHmmss_<generated>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // getPictureDirectory can return null, and createTempFile then uses the default
        // temporary-file directory. An IOException is thrown if the file can't be created.
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                getPictureDirectory(context) /* directory */
        );
        return image;
    }

    public static File createUploadFile(Context context) throws IOException {
        // getCacheDirectory never returns null, so the file goes into the chosen cache directory
        // as UPLOAD_<generated>.jpg.
        File image = File.createTempFile("UPLOAD_", /* prefix */
                ".jpg", /* suffix */
                getCacheDirectory(context) /* directory */
        );
        return image;
    }

    /**
     * Tries in order the external app cache under the bramerix root, then context.getCacheDir(),
     * then a hard-coded internal path. The result is never null, but the last fallback is not
     * created or checked for existence.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        // The empty default makes a failed state lookup compare unequal to MEDIA_MOUNTED, so
        // external storage is skipped.
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) { // (sh)it happens
        }
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && hasStoragePermission(context)) {
            appCacheDir = getAppCacheDir(context);
        }
        // Reached when external storage was skipped or getAppCacheDir returned null because mkdirs
        // failed.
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

    /**
     * 存在根目录下
     */
    public static File getAppCacheDir(Context context) {
        File appCacheDir;
        // Resolves to <external root>/bramerix/data/<package>/cache. Returns null only when the
        // directory is missing and cannot be created.
        appCacheDir = new File(new File(
                Environment.getExternalStorageDirectory(), "bramerix"), "data");
        appCacheDir = new File(
                new File(appCacheDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            } else {
                try {
                    // The .nomedia marker is written only when the directory is newly made. A
                    // failure to create it is ignored, and the directory is still returned.
                    new File(appCacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                }
            }
        }
        return appCacheDir;
    }

    private static boolean hasStoragePermission(Context context) {
        int perm = context
                .checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 返回图片存放的目录
     */
    private static File getPictureDirectory(Context context) {
        // Returns null when storage is not mounted or the directory can't be created. Only when
        // permission is missing does it fall back to internal cache.
        File picDir = null;
        if (hasStoragePermission(context)) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                if (Build.VERSION.SDK_INT >= 8) {
                    // 在api8中，标准化了几个位置供程序存储数据
                    picDir = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                } else {
                    picDir = new File(Environment.getExternalStorageDirectory()
                            + "/DCIM/Camera/");
                }
                if (picDir != null) {
                    // mkdirs also returns false when the directory already exists, so exists() is
                    // needed to tell an existing directory from a real failure.
                    if (!picDir.mkdirs()) {
                        if (!picDir.exists()) {
                            Log.d(TAG, "failed to create directory");
                            return null;
                        }
                    }
                }
            } else {
                // picDir stays null here and null is returned.
                Log.v(TAG, "External storage is not mounted READ/WRITE.");
            }
        } else {
            // Without the permission, the storage state is not checked at all.
            picDir = context.getCacheDir();
            if (picDir == null) {
                picDir = new File("/data/data/" + context.getPackageName()
                        + "/cache/");
            }
        }
        return picDir;
    }

}
