/*
 * Writes a bitmap to a file as JPEG at quality 100 through a private helper that returns the
 * destination on success and null only when the output stream cannot be opened; the public method
 * turns that null into an IOException.
 */
package com.bramerix.ui.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static void saveBitmap(Bitmap bitmap, File dest) throws IOException {
         if (writeBitmapFile(bitmap, dest) == null) {
             throw new IOException("Could not save bitmap to " + dest);
         }
    }


    private static File writeBitmapFile(Bitmap bitmap, File dest) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // A failure while closing is only printed, and the dest already returned from
                    // the try block still stands.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
