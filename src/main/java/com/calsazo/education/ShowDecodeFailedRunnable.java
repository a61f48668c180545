package com.calsazo.education;

import android.view.View;

/** Says that no teacher's QR code was found; a tap goes back to the camera. */
final class ShowDecodeFailedRunnable implements Runnable {
    final QRCodeActivity activity;

    ShowDecodeFailedRunnable(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.previewEnabled = false;
        activity.stopCover.setVisibility(View.VISIBLE);
        activity.stopCover.setOnClickListener(activity);
        activity.decodingResultView.setVisibility(View.VISIBLE);
        activity.decodingResultView.setOnClickListener(activity);
    }
}
