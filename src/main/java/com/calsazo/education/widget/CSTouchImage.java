/*
 * Wraps one ImageView that fills the frame and sends every touch to a pinch detector. Each scale
 * factor it reports is multiplied into a running scale, which is clamped and applied to X and Y
 * alike. The scale is kept on this view, so each pinch continues from where the last one ended.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A picture that two fingers zoom (1x to 4x). */
public class CSTouchImage extends FrameLayout {
    static final float MAX_SCALE = 4f;

    public final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public CSTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped at each step: at scale 3.5 a factor of 1.5 would give 5.25 and is held
                // at 4, and pinching in from 1 stays at 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detector keeps getting the move and up
        // events after the first down.
        return true;
    }
}
