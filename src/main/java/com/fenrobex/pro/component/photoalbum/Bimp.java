/*
 * Holds static photo-picking state shared by any caller. It also decodes an image file,
 * downsampled by a power of two, so that both of the decoded sides are at most 1000 pixels.
 */
package com.fenrobex.pro.component.photoalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
    public static int         max            = 0;
    public static boolean     act_bool       = true;
    public static List<Bitmap> bmp           = new ArrayList<Bitmap>();
    public static List<String> drr           = new ArrayList<String>();

    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(
                new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // 按2的幂缩小，直到宽高都不超过1000
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            // Shifting right by i halves both sides i times. A 3000x2000 image fails at i=0 (3000)
            // and at i=1 (1500), then passes at i=2 (750x500), which gives inSampleSize 4.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                // Bounds-only mode must be switched off here, or the second decode would again
                // return no bitmap.
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                break;
            }
            i += 1;
        }
        return bitmap;
    }
}
