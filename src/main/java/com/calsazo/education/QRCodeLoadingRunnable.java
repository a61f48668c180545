/*
 * Shows the decoding overlay of QRCodeActivity and starts the loading animation on its toast view.
 */
package com.calsazo.education;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.education.studyking.R;

final class QRCodeLoadingRunnable implements Runnable {
    final QRCodeActivity activity;

    QRCodeLoadingRunnable(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.decodingView.setVisibility(View.VISIBLE);
        // A fresh animation is loaded on each run rather than being cached.
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.loading_animation);
        this.activity.decodingToastView.startAnimation(loadAnimation);
    }
}
