/*
 * Creates uniquely named JPEG temporary files for photos. When external storage is mounted and the
 * directory exists or can be made, the file goes in the shared Pictures directory, or in a dcim
 * folder under the storage root below API 8 (FROYO). Otherwise getImageDirectory yields null and
 * File.createTempFile uses the default temporary-file directory.
 */
package com.bramerix.common_utils;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 存储工具
 */
public class StorageUtils {

    /**
     * 创建临时图片文件
     *
     * @return 文件
     * @throws IOException 创建文件出错
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        // createTempFile puts random digits between the prefix and ".jpg", so two calls in the
        // same second still get different names, in the form IMG_yyyyMMdd_HHmmss_<digits>.jpg.
        return File.createTempFile(imageFileName, ".jpg", getImageDirectory());
    }

    /**
     * 获取图片存储目录
     *
     * @return 目录
     */
    private static File getImageDirectory() {
        File directory = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + "/dcim/");
            }
            if (directory != null) {
                // mkdirs returns false both when creation fails and when the directory already
                // exists, so null is returned only if the directory is still missing afterwards.
                if (!directory.mkdirs()) {
                    if (!directory.exists()) {
                        Log.d("StorageUtils", "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            Log.v("StorageUtils", "External storage is not mounted READ/WRITE.");
        }
        return directory;
    }

}
