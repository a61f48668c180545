package com.calsazo.education;

import android.media.MediaPlayer;

/** While the board video plays and buffers, the seek bar follows the position and the buffered part. */
final class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoPreparedListener preparedListener;

    VideoBufferingListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        VideoViewActivity activity = this.preparedListener.activity;
        activity.progressSeekBar.setSecondaryProgress(activity.progressSeekBar.getMax() * percent / 100);
        activity.progressSeekBar.setProgress(activity.videoView.getCurrentPosition());
    }
}
