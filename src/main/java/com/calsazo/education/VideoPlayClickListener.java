/*
 * Handles the back and play buttons of the video play screen. Back finishes the activity. Play
 * toggles the shared media player between playing and paused and shows the matching icon, but only
 * once the activity marks the source ready. If the activity has flagged the player as stopped, the
 * player is prepared again first, and the flag is cleared on success.
 */
package com.calsazo.education;

import android.util.Log;
import android.view.View;

import java.io.IOException;

final class VideoPlayClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case com.education.studyking.R.id.backPlayList:
                this.activity.finish();
                break;
            case com.education.studyking.R.id.btnPlay:
                // Taps before the source is ready do nothing.
                if (this.activity.sourceReady) {
                    // A stopped player has to be prepared again before it can start
                    if (this.activity.stopped && !this.activity.mediaPlayer.isPlaying()) {
                        // A failed prepare is logged and the tap ends there: the player stays
                        // stopped and the button keeps the play icon.
                        try {
                            this.activity.mediaPlayer.prepare();
                            this.activity.stopped = false;
                        } catch (IllegalArgumentException exception) {
                            Log.e("player error", exception.getMessage());
                            return;
                        } catch (SecurityException exception) {
                            Log.e("player error", exception.getMessage());
                            return;
                        } catch (IllegalStateException exception) {
                            Log.e("player error", String.valueOf(exception));
                            return;
                        } catch (IOException exception) {
                            Log.e("player error", String.valueOf(exception));
                            return;
                        }
                    }
                    // isPlaying decides the direction. A playing player is paused and shows the
                    // play icon; any other player is started and shows the pause icon.
                    if (this.activity.mediaPlayer.isPlaying()) {
                        this.activity.mediaPlayer.pause();
                        this.activity.playButton.setImageResource(com.education.studyking.R.drawable.btn_play);
                    } else {
                        this.activity.mediaPlayer.start();
                        this.activity.playButton.setImageResource(com.education.studyking.R.drawable.btn_pause);
                    }
                }
                break;
            default:
                break;
        }
    }
}
