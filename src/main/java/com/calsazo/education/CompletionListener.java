package com.calsazo.education;

import android.media.MediaPlayer;

import com.education.studyking.R;

/** At the end of the board video the button shows play again. */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewActivity activity;

    CompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.activity.playButton.setBackgroundResource(R.drawable.play_normal);
    }
}
