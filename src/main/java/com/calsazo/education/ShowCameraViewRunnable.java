/*
 * Undoes what ShowDecodeFailedRunnable and ShowDecodingViewRunnable show on QRCodeActivity: it
 * hides the result view, the decoding view and the cover, and sets previewEnabled back to true.
 */
package com.calsazo.education;

import android.view.View;

/** Back to the camera: overlays gone, the preview scans again. */
final class ShowCameraViewRunnable implements Runnable {
    final QRCodeActivity activity;

    ShowCameraViewRunnable(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.decodingResultView.setVisibility(View.GONE);
        activity.decodingView.setVisibility(View.GONE);
        activity.stopCover.setVisibility(View.GONE);
        activity.previewEnabled = true;
    }
}
