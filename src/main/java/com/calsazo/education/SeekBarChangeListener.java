/*
 * Keeps VideoViewActivity's video position and time label in step with its seek bar. A drag by the
 * user moves the video, and every progress change, whether from the user or from code, updates the
 * shown time.
 */
package com.calsazo.education;

import android.widget.SeekBar;

import com.calsazo.education.util.TimeFormatUtil;

/** Dragging the board player's seek bar (in milliseconds) moves the video there and shows the time. */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final VideoViewActivity activity;

    SeekBarChangeListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video; progress set by code just refreshes the label.
        if (fromUser) {
            this.activity.videoView.seekTo(progress);
        }
        // Progress is in milliseconds and integer division drops the remainder, so 65999 is shown
        // as 65 seconds.
        this.activity.currentTimeView.setText(TimeFormatUtil.formatSeconds(progress / 1000));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
