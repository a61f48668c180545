/*
 * Hides the decoding overlay after stopping its animation.
 */
package com.calsazo.education;

import android.view.View;

/** Ends the decoding overlay and its animation. */
final class HideDecodingViewRunnable implements Runnable {
    final QRCodeActivity activity;

    HideDecodingViewRunnable(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Cleared first, so no animation keeps running on a view that has been hidden.
        activity.decodingToastView.clearAnimation();
        activity.decodingView.setVisibility(View.GONE);
    }
}
