package com.calsazo.education;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Takes the text of a QR code read from the camera to the main thread: a teacher's code opens the teacher. */
final class ResultHandler extends Handler {
    final QRCodeActivity activity;

    ResultHandler(QRCodeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int result = activity.parseQrResult((String) msg.obj);
        if (result == 0) {
            activity.showDecodeFailed();
        } else if (result == -1) {
            activity.previewEnabled = true;
        }
    }
}
