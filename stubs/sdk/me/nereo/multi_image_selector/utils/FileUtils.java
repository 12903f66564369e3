// A stand-in for the MultiImageSelector library's FileUtils, written from the app's caller
// (AvatarEditorActivity): a new empty JPEG file for the camera or a crop to write into.
package me.nereo.multi_image_selector.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
