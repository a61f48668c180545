package com.calsazo.education;

import android.graphics.Rect;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/** Looks for a QR code in the part of each preview frame under the scan window, while scanning is on. */
final class QRPreviewCallback implements Camera.PreviewCallback {
    final QRCodeActivity activity;
    // Only used on the camera thread; decode resets it each time
    private final MultiFormatReader reader = new MultiFormatReader();

    QRPreviewCallback(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (!activity.previewEnabled || data == null) {
            return;
        }
        if (activity.cropRect == null) {
            activity.previewSize = camera.getParameters().getPreviewSize();
            QRCodeActivity.computeCropRect(activity, activity.previewSize);
        }
        Camera.Size size = activity.previewSize;
        Rect crop = activity.cropRect;
        activity.scanCounter++;
        activity.lastScanTime = System.currentTimeMillis();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            activity.previewEnabled = false;
            activity.lastDecodeTime = activity.lastScanTime;
            if (activity.resultHandler == null) {
                activity.resultHandler = new ResultHandler(activity);
            }
            activity.resultHandler.obtainMessage(0, text).sendToTarget();
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame, or the window falls outside it: try the next
        }
    }
}
