/*
 * Decodes and shrinks images for display or upload. decodeSampledBitmap reads the bounds first and
 * decodes with a power-of-two sample size from calculateInSampleSize. compressImage scales a file
 * so its long side goes toward 800 pixels, applies the EXIF rotation from getExifRotation, and
 * hands the bitmap to compressAndSave, which picks a JPEG quality from the full-quality size and
 * writes an upload file. saveBitmapToFile writes any bitmap at full quality to a given file.
 */
package com.bramerix.service.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within the requested size keep 1. Example: 4000x3000 with 1000x1000
        // requested: the loop stops at 2 since 1500/2 is not above 1000, then the final doubling
        // gives 4, decoding about 1000x750.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(File file, int reqWidth,
                                             int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass fills outWidth and outHeight without allocating pixels; the second
        // decode uses them.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        LogUtils.d("-- insample=" + options.inSampleSize + " --");
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static File compressImage(Context pContext, File pFile) {
        if ((pFile != null) && (pFile.exists())) {
            String filePath = pFile.getAbsolutePath();
            // These evaluate to 800 and 600.
            float targetLargeWidth = Math.max(600, 800);
            float targetSmallWidth = Math.min(600, 800);
            int exifRotation = getExifRotation(filePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int w = options.outWidth;
            int h = options.outHeight;

            float scale;
            // Long sides under 600 keep scale 1; otherwise the long side maps to 800, so 3000x2000
            // gives 800/3000 and a 800x533 target, and 700x400 gives a scale above 1. A long side
            // of exactly 600 reaches the innermost branches, which give 1.
            if (Math.max(w, h) < targetSmallWidth) {
                scale = 1.0F;
            } else {
                if (Math.min(w, h) > targetLargeWidth) {
                    scale = targetLargeWidth / Math.max(w, h);
                } else {
                    if (Math.max(w, h) > targetSmallWidth) {
                        scale = targetLargeWidth / Math.max(w, h);
                    } else {
                        if (Math.min(w, h) > targetSmallWidth) {
                            scale = targetSmallWidth / Math.min(w, h);
                        } else {
                            scale = targetSmallWidth / Math.max(w, h);
                        }
                    }
                }
            }
            // tw and th are only used when the image needs rotating; otherwise the sampled decode
            // is saved as it is.
            int tw = (int) Math.floor(w * scale);
            int th = (int) Math.floor(h * scale);
            // ceil(1/scale), raised to a power of two since the decoder rounds others down, turns
            // scale 0.2667 into a sample size of 4, so 3000x2000 decodes near 750x500.
            int sampleSize = 1;
            while (sampleSize < Math.ceil(1.0F / scale)) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferQualityOverSpeed = true;
            options.inTempStorage = new byte[16384];
            Bitmap decodeImage = BitmapFactory.decodeFile(filePath, options);
            // A file the decoder cannot read returns null.
            if (decodeImage == null) {
                return null;
            }
            if (exifRotation != 0) {
                Bitmap finalImage = Bitmap.createBitmap(tw, th,
                        Bitmap.Config.ARGB_8888);
                // After the real decode outWidth and outHeight hold the sampled size, so these
                // ratios stretch the decoded bitmap to exactly tw by th; for 3000x2000 that is
                // 800/750 by 533/500.
                float ratioX = (float) tw / options.outWidth;
                float ratioY = (float) th / options.outHeight;
                float middleX = tw / 2.0F;
                float middleY = th / 2.0F;

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                Canvas canvas = new Canvas(finalImage);
                canvas.setMatrix(scaleMatrix);
                // The bitmap is drawn centred, and the scale about the centre then fills the whole
                // canvas.
                canvas.drawBitmap(decodeImage, middleX - decodeImage.getWidth()
                        / 2, middleY - decodeImage.getHeight() / 2, new Paint(2));
                Matrix picMatrix = new Matrix();
                picMatrix.postRotate(exifRotation);
                // Rotating by 90 or 270 swaps width and height in the new bitmap.
                finalImage = Bitmap.createBitmap(finalImage, 0, 0,
                        finalImage.getWidth(), finalImage.getHeight(),
                        picMatrix, true);
                // decodeImage is no longer needed once drawn.
                if (!decodeImage.isRecycled()) {
                    decodeImage.recycle();
                }
                // save
                return compressAndSave(pContext, finalImage, 40);
            }
            return compressAndSave(pContext, decodeImage, 40);

        }

        return null;
    }

    /**
     * pQuality is always replaced. The bitmap is recycled here, so callers must not use it
     * afterwards. Output is null if the upload file cannot be created or opened.
     */
    private static File compressAndSave(Context pContext, Bitmap pBitmap,
                                        int pQuality) {
        int quality = pQuality;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first compression only measures the full-quality size in memory; integer division
        // turns bytes into whole kilobytes.
        pBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] bytes = out.toByteArray();
        long size = bytes.length / 1024L;

        // For example 350 KB at full quality selects 60, and 800 KB selects 40.
        if (size <= 200L) {
            quality = 100;
        } else if ((size > 200L) && (size <= 500L)) {
            quality = 60;
        } else if (size > 500L) {
            quality = 40;
        }

        FileOutputStream fos = null;
        File output = null;
        try {

            output = StorageUtils.createUploadFile(pContext);
            fos = new FileOutputStream(output);
            pBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
            output = null;
        } finally {
            // The stream is closed in finally whether or not the write succeeded.
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if ((pBitmap != null) && (!pBitmap.isRecycled())) {
            pBitmap.recycle();
        }
        return output;
    }

    private static int getExifRotation(String pFilePath) {
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(pFilePath);
            // A missing tag reads as 1; values other than 1, 3, 6 and 8 fall through the switch
            // and leave 0.
            int orientation = exif.getAttributeInt("Orientation", 1);

            switch (orientation) {
                case 1: {
                    angle = 0;
                    break;
                }
                case 3: {
                    angle = 180;
                    break;
                }
                case 6: {
                    angle = 90;
                    break;
                }
                case 8: {
                    angle = 270;
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated.
            e.printStackTrace();
            angle = 0;
        }
        return angle;
    }

    public static File saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream replaces any existing content; the bitmap is not recycled, and null
            // is returned if the write fails.
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
