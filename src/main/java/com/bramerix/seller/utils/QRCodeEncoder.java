/*
 * Renders a string as a black-on-white QR code bitmap with ZXing. The content and requested pixel
 * size are fixed at construction. encode2 picks a character-set hint, asks the writer for a
 * BitMatrix and copies it into an ARGB_8888 bitmap.
 */
package com.bramerix.seller.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {
    private final int size;
    private final String content;

    public QRCodeEncoder(String content, int size) {
        this.size = size;
        this.content = content;
    }

    // Encodes the content as a square QR code bitmap of the given size.
    public final Bitmap encode2() throws WriterException {
        String contentsToEncode = content;
        // Null content gives a null bitmap instead of an exception. A WriterException from the
        // writer, such as for content too long for a QR code, still reaches the caller.
        if (contentsToEncode == null) {
            return null;
        }
        // Use UTF-8 when the content has characters beyond Latin-1
        String encoding = null;
        for (int i = 0; i < contentsToEncode.length(); i++) {
            if (contentsToEncode.charAt(i) > 0xFF) {
                encoding = "UTF-8";
                break;
            }
        }

        // Without a hint the writer uses its default character set; the UTF-8 hint is added only
        // when some char is above 0xFF.
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        BitMatrix result = null;
        try {
            result = new MultiFormatWriter().encode(contentsToEncode,
                    BarcodeFormat.QR_CODE, size, size, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // Width and height are read from the matrix rather than taken from size, because the
        // writer can return a matrix larger than requested.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: with width 200, pixel (5, 3) is pixels[605].
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and all others opaque white.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
