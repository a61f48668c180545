package com.calsazo.education;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Hides the board player's controls (message 1), sent 3 s after they were last shown during playback. */
final class PlaybackHandler extends Handler {
    final VideoViewActivity activity;

    PlaybackHandler(VideoViewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.activity.controllerLayout.setVisibility(View.GONE);
            this.activity.topLayout.setVisibility(View.GONE);
        }
    }
}
