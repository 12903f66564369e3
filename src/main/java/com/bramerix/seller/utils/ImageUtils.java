/*
 * Decodes, downsamples, rotates and re-encodes images for upload. compressImage reads the bounds,
 * picks a scale and a power-of-two sample size, and decodes. When the image has an EXIF rotation
 * it draws through a scaled bitmap and rotates that. It then hands the bitmap to saveCompressed,
 * which may lower the JPEG quality based on the encoded size, writes to a file from
 * StorageUtils.createUploadFile and recycles the bitmap. decodeSampledBitmap and saveBitmap are
 * standalone helpers for the same two-pass decode and for plain JPEG writing.
 */
package com.bramerix.seller.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.bramerix.common.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Reads outWidth and outHeight, so options must already hold bounds from an inJustDecodeBounds
     * pass.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // For a 4000x3000 image and a 1000x750 request, the halves are 2000 and 1500. The loop
        // doubles to 2 and stops because 1500/2 is not above 750, and the final doubling returns
        // 4, which decodes to 1000x750. An image already within the request keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight &&
                    (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int getExifRotation(String filepath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotation tags map to degrees; normal, flipped or transposed
            // orientations and unreadable files give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    private static long getJpegSize(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Encodes the whole bitmap at full quality in memory just to count its bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return bytes.toByteArray().length;
    }

    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only the bounds, so the sample size can be chosen without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // LogUtils.log does nothing, so this line has no effect.
        LogUtils.log("-- insample=" + options.inSampleSize + " --");
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static File saveBitmap(Bitmap source, File file, int quality) {
        FileOutputStream fos = null;
        try {
            // Returns the same File on success, or null if the stream could not be opened; the
            // stream is closed either way.
            fos = new FileOutputStream(file);
            source.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    private static File saveCompressed(Context context, Bitmap covered, int quality) {
        File file = null;
        FileOutputStream fos = null;

        // A caller's quality of 100 is kept. Any other value is replaced by a tier based on the
        // full-quality size: 350 KB gives 60 and 800 KB gives 40.
        if (quality != 100) {
            long jpegSize = ImageUtils.getJpegSize(covered);
            long jpegSizeInKB = jpegSize / 1024;

            if (jpegSizeInKB <= 200) {
                quality = 100;
            } else if (jpegSizeInKB > 200 && jpegSizeInKB <= 500) {
                quality = 60;
            } else if (jpegSizeInKB > 500) {
                quality = 40;
            }
        }

        try {
            // If the upload file cannot be opened for writing, the result is null.
            file = StorageUtils.createUploadFile(context);
            fos = new FileOutputStream(file);
            covered.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e1) {
            e1.printStackTrace();
            file = null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The input bitmap is recycled here, so callers must not use it afterwards.
        if (covered != null && !covered.isRecycled()) {
            covered.recycle();
        }
        return file;
    }

    /**
     * For limits of 1280x720 and a 4000x3000 photo, the smaller side 3000 is over 1280. The scale
     * is 1280/4000 = 0.32, the target is 1280x960, and inSampleSize is 4. Returns null when the
     * file is null, missing or not a decodable image.
     */
    public static File compressImage(Context context, File file, int maxWidth, int maxHeight, int quality) {
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            // The limits are reduced to a longer and a shorter bound, so it does not matter which
            // of maxWidth and maxHeight is larger.
            float maxSize = Math.max(maxWidth, maxHeight);
            float minSize = Math.min(maxWidth, maxHeight);
            int rotate = ImageUtils.getExifRotation(path);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int currentWidth = opts.outWidth;
            int currentHeight = opts.outHeight;

            Bitmap original = null;
            float scale;
            // An image under the shorter bound keeps scale 1. A 1000x600 image against 1280x720
            // reaches the third branch and gets 1280/1000 = 1.28, an upscale to 1280x768.
            if (Math.max(currentWidth, currentHeight) < minSize) {
                scale = 1;
            } else if (Math.min(currentWidth, currentHeight) > maxSize) {
                scale = maxSize / Math.max(currentWidth, currentHeight);
            } else if (Math.max(currentWidth, currentHeight) > minSize) {
                scale = maxSize / Math.max(currentWidth, currentHeight);
            } else if (Math.min(currentWidth, currentHeight) > minSize) {
                scale = minSize / Math.min(currentWidth, currentHeight);
            } else {
                scale = minSize / Math.max(currentWidth, currentHeight);
            }

            int scaledWidth = (int) Math.floor(currentWidth * scale);
            int scaledHeight = (int) Math.floor(currentHeight * scale);
            int sampleSize = 1;
            // Doubles from 1 until it reaches ceil(1/scale): a scale of 0.32 gives ceil 4,
            // stepping 1, 2, 4. Any scale of 1 or more leaves it at 1.
            while (sampleSize < Math.ceil(1 / scale)) {
                sampleSize *= 2;
            }
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            opts.inPreferQualityOverSpeed = true;
            opts.inTempStorage = new byte[16 * 1024];
            original = BitmapFactory.decodeFile(path, opts);
            // Null here means the file could not be decoded as an image.
            if (original == null) {
                return null;
            }

            File covered = null;
            // scaledWidth and scaledHeight are only applied in this branch; without rotation, the
            // sampled decode is saved at its decoded size.
            if (rotate != 0) {
                Bitmap target = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

                // After the second decode, opts.outWidth holds the sampled size, so these ratios
                // map the decoded bitmap onto the target: 4000x3000 sampled by 4 is 1000x750, and
                // 1.28 stretches it to 1280x960.
                float ratioX = (float) scaledWidth / opts.outWidth;
                float ratioY = (float) scaledHeight / opts.outHeight;
                float middleX = scaledWidth / 2.0f;
                float middleY = scaledHeight / 2.0f;

                Matrix scaleMatrix = new Matrix();
                // Scaling about the target's center, while the bitmap is drawn centered on it,
                // makes the drawing fill the target edge to edge.
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                Canvas canvas = new Canvas(target);
                canvas.setMatrix(scaleMatrix);
                canvas.drawBitmap(original, middleX - original.getWidth() / 2,
                    middleY - original.getHeight() / 2,
                    new Paint(Paint.FILTER_BITMAP_FLAG));

                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // For 90 and 270 the rotation swaps width and height, so the saved image is
                // upright.
                Bitmap rotated = Bitmap.createBitmap(target, 0, 0, target.getWidth(), target.getHeight(), matrix, true);

                if (!original.isRecycled()) {
                    original.recycle();
                }
                // createBitmap can return its source, so target is only recycled when a separate
                // bitmap came back.
                if (target != rotated && !target.isRecycled()) {
                    target.recycle();
                }
                // saveCompressed recycles the bitmap it is given after writing: rotated here,
                // original in the other branch.
                covered = ImageUtils.saveCompressed(context, rotated, quality);
            } else {
                covered = ImageUtils.saveCompressed(context, original, quality);
            }

            return covered;
        }
        return null;
    }
}
