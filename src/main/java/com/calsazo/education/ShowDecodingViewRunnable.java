package com.calsazo.education;

import android.view.View;

/** Covers the camera while a picture is decoded; the preview stops scanning. */
final class ShowDecodingViewRunnable implements Runnable {
    final QRCodeActivity activity;

    ShowDecodingViewRunnable(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.previewEnabled = false;
        activity.stopCover.setVisibility(View.VISIBLE);
    }
}
