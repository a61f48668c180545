package com.calsazo.education;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Turns the banner to the slide the slide thread has counted to, once the pager is built. */
final class EnterHandler extends Handler {
    final EnterActivity activity;

    EnterHandler(EnterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.initialized) {
            activity.viewPager.setCurrentItem(activity.slideIndex.get());
        }
    }
}
