/*
 * When playback reaches its end, resets the video play activity's play button to the play icon, so
 * the next tap takes the start branch.
 */
package com.calsazo.education;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

    VideoCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.activity.playButton.setImageResource(com.education.studyking.R.drawable.btn_play);
    }
}
