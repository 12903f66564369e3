/*
 * Creates temporary JPEG files, choosing a directory from the external-storage state and the
 * WRITE_EXTERNAL_STORAGE permission. Captures go to the public Pictures folder when that
 * permission is granted and storage is mounted, and to the app cache otherwise. Uploads go to a
 * shopapp/data/<package>/cache folder on external storage when possible, then to getCacheDir(),
 * and last to a hard-coded /data/data/<package>/cache path when that returns null.
 */
package com.bramerix.service.utils;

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

public class StorageUtils {

    //是否有SD卡权限
    private static boolean hasStoragePermission(Context context) {
        final String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The prefix is IMG_ plus a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile adds a
     * generated part before ".jpg", so files made in the same second do not collide.
     */
    public static File createImageFile(Context context) throws IOException {
        File dir = null;
        String prefix = "IMG_";
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = prefix + timeStamp + "_";
        String extension = ".jpg";
        if (hasStoragePermission(context)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                } else {
                    File path = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
                    dir = path;
                }
                if (dir != null) {
                    // mkdirs returns false when the folder already exists, so failure is logged
                    // only when the folder is still missing afterwards.
                    boolean success = dir.mkdirs();
                    if (!success) {
                        if (!dir.exists()) {
                            //文件夹创建失败
                            Log.d("StorageUtils", "failed to create directory");
                            dir = null;
                        }
                    }
                }
            } else {
                Log.v("StorageUtils", "External storage is not mounted READ/WRITE.");
                dir = null;
            }
        } else {
            // Without the permission, captures go to internal cache storage whether or not
            // external storage is mounted.
            dir = context.getCacheDir();
            if (dir == null) {
                dir = new File("/data/data/" + context.getPackageName() + "/cache/");
            }
        }
        // dir is null when storage is not mounted or the folder could not be made, and
        // createTempFile then uses the system temporary directory.
        return File.createTempFile(imageFileName, extension, dir);
    }

    public static File createUploadFile(Context context) throws IOException {
        String prefix = "UPLOAD_";
        String extension = ".jpg";

        File dir = getUploadDirectory(context);

        File uploadFile = File.createTempFile(prefix, extension, dir);
        return uploadFile;
    }

    private static File getUploadDirectory(Context context) {
        // A NullPointerException from getExternalStorageState is swallowed, and state keeps its
        // initial value.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(state) && hasStoragePermission(context)) {
            dir = getAppCacheDirectory(context);
        }
        // This fallback also covers getAppCacheDirectory returning null after a failed mkdirs.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            dir = new File("/data/data/" + context.getPackageName() + "/cache/");
        }
        return dir;
    }

    /**
     * Returns null only when the folder is missing and cannot be created. A newly made folder gets
     * an empty ".nomedia" file so media scanners skip it, and a failure to write that marker is
     * ignored.
     */
    private static File getAppCacheDirectory(Context context) {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File outsideDirectory = new File(externalStorageDirectory, "shopapp");
        File dataDirectory = new File(outsideDirectory, "data");
        File cacheDir = new File(new File(dataDirectory, context.getPackageName()), "cache");
        if (!cacheDir.exists()) {
            boolean success = cacheDir.mkdirs();
            if (!success) {
                return null;
            }
            try {
                new File(cacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return cacheDir;
    }

}
