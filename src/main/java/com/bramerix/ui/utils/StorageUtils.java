/*
 * Creates an empty JPEG file with a unique name for a new image, choosing its directory by
 * permission and storage state. With WRITE_EXTERNAL_STORAGE granted and external storage mounted,
 * it uses the public Pictures directory, or DCIM/Camera before Froyo. Without that permission it
 * uses the app's cache directory. File.createTempFile then adds a random part between the
 * timestamp prefix and the .jpg suffix.
 */
package com.bramerix.ui.utils;

import android.Manifest;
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

    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = null;
        boolean canWriteExternalStorage = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (canWriteExternalStorage) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                }else{
                    //noinspection deprecation
                    storageDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
                }
                if (storageDir != null){
                    // mkdirs also returns false when the directory already exists, so the exists
                    // check keeps an existing directory and drops it only when creation really
                    // failed.
                    if (!storageDir.mkdirs()){
                        if (!storageDir.exists()){
                            Log.d("StorageUtils", "failed to create directory");
                            storageDir = null;
                        }
                    }
                }
            } else {
                Log.v("StorageUtils", "External storage is not mounted READ/WRITE.");
            }
        }else{
            // if don't have permission to WRITE_EXTERNAL_STORAGE,
            // then save the file to internal storage
            //noinspection ConstantConditions
            storageDir = context.getCacheDir();
            if (storageDir == null){
                // Builds the path from the package name when getCacheDir returns null.
                storageDir = new File("/data/data/" + context.getPackageName() + "/cache/");
            }
        }

        // A null storageDir, left by unmounted storage or a failed mkdirs, makes createTempFile
        // use the default temporary-file directory; it throws IOException if the file cannot be
        // created.
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }
}
