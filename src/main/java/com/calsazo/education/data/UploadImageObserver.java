package com.calsazo.education.data;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Watches the uploads and runs the listener on the screen's thread when they change. */
public class UploadImageObserver extends ContentObserver {
    final Activity activity;
    final Runnable listener;

    public UploadImageObserver(Activity activity, Runnable listener) {
        super(new Handler(Looper.getMainLooper()));
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.runOnUiThread(listener);
    }
}
