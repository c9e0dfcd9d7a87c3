/*
 * Static bitmap helpers for the picture flow. They decode from a URI or a file, sample large files
 * down while decoding, scale to a size limit or to an exact size, and turn a bitmap into JPEG
 * bytes. Each method returns a new bitmap or the one it was given, and none recycles its input.
 */
package com.fenrobex.pro.common.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Bitmap helpers for picking, scaling and uploading pictures. */
public class ImageUtil {

    /** Decodes the picture behind a content or file URI. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        // openInputStream itself throws FileNotFoundException when the URI cannot be opened; the
        // null check covers a provider that returns no stream.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** Decodes a picture file; null when it cannot be read. */
    public static Bitmap loadBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales a bitmap down, keeping its proportions, so that its longer side is at most maxSize
     * pixels; smaller bitmaps are returned as they are.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= maxSize || maxSize <= 0) {
            return bitmap;
        }
        // Example: 4000 x 3000 with maxSize 1280 gives scale 0.32 and so 1280 x 960. Math.max
        // keeps each side at least 1 pixel for very thin pictures.
        float scale = maxSize / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }

    /** Scales a bitmap to exactly newWidth x newHeight. */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Each axis has its own factor, so proportions can change: 200 x 100 scaled to 100 x 100
        // uses 0.5 and 1.0.
        matrix.postScale(newWidth / (float) bitmap.getWidth(), newHeight / (float) bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes a picture file sampled down by a power of two so that it is not much larger than
     * reqWidth x reqHeight, which keeps large pictures from filling the memory.
     */
    public static Bitmap getSmallCompressBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixel memory.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample while the halved size still reaches the request. For 4000 x 3000
            // and 800 x 600 it goes 1, 2, 4 and stops there, since 500 is below 800, so 1000 x 750
            // is decoded.
            while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** JPEG bytes (quality 100) of a bitmap. */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full detail at the cost of more bytes; bm must not be null.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
