/*
 * Crops a picture to a circle; the corners of the square result stay transparent.
 */
package com.calsazo.education.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Picture helpers. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** The largest circle of the centre of bitmap, as a square picture; null for null. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(round);
        // Shifts the canvas so the source's centre lands on the square's centre. For example,
        // 300x200 gives side 200 and a shift of -50 in x, so the circle at (150,100) with radius
        // 100 fills the square.
        canvas.translate(-(bitmap.getWidth() - side) / 2f, -(bitmap.getHeight() - side) / 2f);
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, side / 2f, paint);
        return round;
    }
}
