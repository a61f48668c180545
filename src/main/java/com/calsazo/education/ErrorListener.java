package com.calsazo.education;

import android.media.MediaPlayer;
import android.view.View;

import com.calsazo.util.ToastUtil;

/** A board video that cannot be played: the user is told, and the loading sign goes. */
final class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoViewActivity activity;

    ErrorListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        ToastUtil.showToast(this.activity, "视频无法播放");
        this.activity.loadingBar.setVisibility(View.GONE);
        return true;
    }
}
