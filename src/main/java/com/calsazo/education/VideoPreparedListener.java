/*
 * Sets up the video view screen once its player is prepared. It shows the controls, registers a
 * buffering listener and seeks to the starting position. It then hides the loading bar, shows the
 * pause background and sizes the progress bar to the video duration. The duration is also
 * formatted and logged.
 */
package com.calsazo.education;

import android.media.MediaPlayer;
import android.view.View;

import com.calsazo.education.util.LogUtil;
import com.calsazo.education.util.TimeFormatUtil;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;
    /**
     * The start position in milliseconds; it is logged divided by 1000, as whole seconds.
     */
    final int seekPosition;

    VideoPreparedListener(VideoViewActivity activity, int seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        this.activity.controllerLayout.setVisibility(View.VISIBLE);
        player.setOnBufferingUpdateListener(new VideoBufferingListener(this));
        this.activity.videoView.seekTo(this.seekPosition);
        LogUtil.e("mVideoView", "seek to : " + this.seekPosition / 1000);
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.playButton.setBackgroundResource(com.education.studyking.R.drawable.pause);
        this.activity.progressSeekBar.setMax(this.activity.videoView.getDuration());
        String durationText = TimeFormatUtil.formatSeconds(this.activity.videoView.getDuration() / 1000);
        LogUtil.e("setMax", "seekTo : " + this.seekPosition + " duration : " + this.activity.videoView.getDuration() / 1000.0 + " durationStr : " + durationText);
    }
}
