/*
 * Starts the given Animation on QRCodeActivity's scan-line view. The animation is fixed when the
 * runnable is built, so each run starts that same animation again from the beginning.
 */
package com.calsazo.education;

import android.view.animation.Animation;

/** Starts the scan line's animation. */
final class StartScanLineRunnable implements Runnable {
    final QRCodeActivity activity;
    final Animation animation;

    StartScanLineRunnable(QRCodeActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void run() {
        activity.scanLineView.startAnimation(animation);
    }
}
