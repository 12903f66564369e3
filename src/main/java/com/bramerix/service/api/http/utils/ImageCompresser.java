/*
 * Turns an image file into JPEG bytes sized by two limits. compressImage reads the file's bounds
 * and EXIF rotation, then picks a scale that keeps the longer side at or under the larger limit
 * without enlarging. It decodes with a matching sample size and, for rotated photos, redraws the
 * bitmap at the target size and rotates it by the EXIF angle. compressBitmap encodes the result,
 * choosing the quality from the full-quality size unless 100 is asked for, and recycles the
 * bitmap. All methods are static and share no state.
 */
package com.bramerix.service.api.http.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片压缩器
 * 
 */
public class ImageCompresser {

    /**
     * 读取图片属性：旋转的角度
     * 
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private static int readPictureDegree(String path) {
        // Flipped or transposed orientations, a missing tag and an unreadable file all leave 0, so
        // the image is not rotated.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * The method for compress image and get the format of byte array.
     * 
     * @param file The image file
     * @param maxWidth The max width of output picture
     * @param maxHeight The max height of output picture
     * @param quality The compression ratio of output picture, bigger the better
     *            quality. range 0~100
     * @return The byte array of output picture
     */
    public static byte[] compressImage(File file, int maxWidth, int maxHeight,
            int quality) {
        byte[] rawImage = null;
        if (file != null && file.exists()) {
            String strFilePath = file.getAbsolutePath();
            // Only the larger and the smaller limit matter, so swapping maxWidth and maxHeight
            // changes nothing; 800 and 600 give fmaxSize 800 and fminSize 600.
            float fmaxSize = Math.max(
                    Float.valueOf(maxWidth), Float.valueOf(maxHeight));
            float fminSize = Math.min(
                    Float.valueOf(maxWidth), Float.valueOf(maxHeight));

            float scale = 0f;
            float scaleWidth = 0f;
            float scaleHeight = 0f;

            int readPictureDegree = readPictureDegree(strFilePath); // 查照片旋转属性

            BitmapFactory.Options op = new BitmapFactory.Options();
            // This decode fills only outWidth and outHeight without loading pixels, so the scale
            // is known before the real decode.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strFilePath, op);
            int curWidth = op.outWidth;
            int curHeight = op.outHeight;

            // With limits 800 and 600, a 500x400 image stays at scale 1.
            if (Math.max(curWidth, curHeight) < fminSize) { // 都比最小尺寸小，不需要压
                scale = 1;

                scaleWidth = curWidth * scale;
                scaleHeight = curHeight * scale;
            }
            else if (Math.min(curWidth, curHeight) > fmaxSize) { // 都比最大尺寸大，需要压
                // A 3200x2400 image gives 800/3200 = 0.25 and a target of 800x600.
                scale = fmaxSize / Math.max(curWidth, curHeight);

                scaleWidth = curWidth * scale;
                scaleHeight = curHeight * scale;
            }
            else if (Math.max(curWidth, curHeight) > fminSize) { // 高和宽，有一个比最小尺寸大，需要压
                // A 1000x500 image gives min(1, 0.8) = 0.8 and a target of 800x400; a 700x500
                // image gives min(1, 800/700) = 1 and keeps its size.
                scale = Math.min(1f, fmaxSize / Math.max(curWidth, curHeight));

                scaleWidth = curWidth * scale;
                scaleHeight = curHeight * scale;
            }
            else if (Math.min(curWidth, curHeight) > fminSize) {
                scale = fminSize / Math.min(curWidth, curHeight);

                scaleWidth = curWidth * scale;
                scaleHeight = curHeight * scale;
            }
            else {
                scale = fminSize / Math.max(curWidth, curHeight);

                scaleWidth = curWidth * scale;
                scaleHeight = curHeight * scale;
            }

            scaleWidth = (float) Math.floor(scaleWidth);
            scaleHeight = (float) Math.floor(scaleHeight);

            // The sample size is the reciprocal of scale rounded up, e.g. 0.25 gives 4 and 0.8
            // gives 2; BitmapFactory rounds it down to a power of two, so the decoded size can
            // differ from the target.
            op.inSampleSize = (int) Math.ceil(1f / scale);
            op.inJustDecodeBounds = false;

            op.inDither = false;
            op.inPreferQualityOverSpeed = true;
            op.inTempStorage = new byte[16 * 1024];
            Bitmap ret = BitmapFactory.decodeFile(strFilePath, op);
            // Only rotated photos are redrawn at scaleWidth x scaleHeight; others are encoded at
            // the sampled decode size, e.g. 1000x500 sampled by 2 gives 500x250.
            if (readPictureDegree != 0) {
                Bitmap retBitmap = Bitmap.createBitmap(
                        (int) scaleWidth, (int) scaleHeight,
                        Bitmap.Config.ARGB_8888);

                // After the full decode, op.outWidth and op.outHeight hold the sampled size, so
                // these factors stretch it to the target, e.g. 500x250 to 800x400 gives 1.6 each
                // way.
                float scaleX = scaleWidth / op.outWidth;
                float scaleY = scaleHeight / op.outHeight;
                float px = scaleWidth / 2;
                float py = scaleHeight / 2;

                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY, px, py);

                Canvas canvas = new Canvas(retBitmap);
                canvas.setMatrix(matrix);
                // Centring the bitmap on the same pivot the scale uses makes it cover the whole
                // target.
                canvas.drawBitmap(
                        ret,
                        px - ret.getWidth() / 2,
                        py - ret.getHeight() / 2,
                        new Paint(Paint.FILTER_BITMAP_FLAG));
                matrix = new Matrix();
                matrix.postRotate(readPictureDegree);
                // Rotating the whole target makes a new bitmap whose width and height swap for 90
                // and 270 degrees.
                Bitmap eventRetBitmap = Bitmap.createBitmap(
                        retBitmap, 0, 0,
                        retBitmap.getWidth(), retBitmap.getHeight(),
                        matrix, true);

                // The sampled decode and the unrotated target are both freed; the target only when
                // createBitmap returned a different object.
                if (!ret.isRecycled()) {
                    ret.recycle();
                }
                if (retBitmap != eventRetBitmap && !retBitmap.isRecycled()) {
                    retBitmap.recycle();
                }
                ret = eventRetBitmap;

            }

            rawImage = compressBitmap(ret, quality);
        }
        return rawImage;
    }

    /**
     * Compress bitmap.
     * 
     * @param ret The bitmap to compress
     * @param quality The compression ratio of output picture, bigger the better
     *            quality. range 0~100
     * @return The byte array of output picture
     */
    private static byte[] compressBitmap(Bitmap ret, int quality) {
        byte[] rawImage = null;
        if (ret == null || ret.isRecycled()) {
            return null;
        }

        // 自动质量
        if (quality != 100) {
            // 先获得未压缩前的大小
            ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
            // Any quality other than 100 is replaced by one picked from this full-quality size,
            // counted in whole kilobytes rounded down.
            ret.compress(Bitmap.CompressFormat.JPEG, 100, baoStream);
            long imgSize = baoStream.toByteArray().length / 1024;

            // 自动质量流程
            if (imgSize <= 200) {
                quality = 100;
            }
            else if (imgSize > 200 && imgSize <= 500) {
                // E.g. a 350 KB full-quality encode is re-encoded at 60; up to 200 KB keeps 100
                // and over 500 KB uses 40.
                quality = 60;
            }
            else if (imgSize > 500) {
                quality = 40;
            }
        }

        ByteArrayOutputStream baops = new ByteArrayOutputStream();
        ret.compress(Bitmap.CompressFormat.JPEG, quality, baops);
        rawImage = baops.toByteArray();

        try {
            // The caller's bitmap is recycled here, so it cannot be drawn or compressed again
            // after this call.
            ret.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rawImage;
    }
}
