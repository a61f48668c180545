package com.calsazo.education;

import android.net.Uri;

/** Decodes the QR code of a picked picture, off the main thread. */
final class DecodeUriRunnable implements Runnable {
    final QRCodeActivity activity;
    final Uri uri;

    DecodeUriRunnable(QRCodeActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        QRCodeActivity.decodeImageUri(activity, uri);
    }
}
