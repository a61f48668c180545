package com.calsazo.education.util;

import android.graphics.BitmapFactory;

/** Picture decoding helpers. */
public final class ImageUtil {
    private ImageUtil() {
    }

    /**
     * The inSampleSize for the picture measured in options (outWidth/outHeight): enough that the
     * decoded picture has at most maxNumOfPixels pixels and its shorter side comes near
     * minSideLength; a power of two up to 8, a multiple of 8 above. 2048x1536 at (512, 262144)
     * gives 4.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, long maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int byPixels = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int bySide = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initial = Math.max(byPixels, bySide);
        if (initial > 8) {
            return (initial + 7) / 8 * 8;
        }
        int size = 1;
        while (size < initial) {
            size <<= 1;
        }
        return size;
    }
}
