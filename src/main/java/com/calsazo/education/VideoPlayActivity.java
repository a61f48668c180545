package com.calsazo.education;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.education.studyking.R;

/**
 * Plays one video of a chapter's list full screen: "videoUrl" in a VideoView, titled "videoName".
 * Playback starts once the video is ready; the play button then pauses and resumes it.
 */
public class VideoPlayActivity extends Activity implements MediaPlayer.OnPreparedListener {
    VideoView videoView;
    ImageView playButton;
    /** The video's player, once it is ready. */
    MediaPlayer mediaPlayer;
    boolean sourceReady;
    /** Set when the screen stopped the player; it must be prepared again before it plays. */
    boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ((TextView) findViewById(R.id.tv_video_play_name)).setText(getIntent().getStringExtra("videoName"));
        VideoPlayClickListener clickListener = new VideoPlayClickListener(this);
        findViewById(R.id.backPlayList).setOnClickListener(clickListener);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        playButton.setOnClickListener(clickListener);
        videoView = (VideoView) findViewById(R.id.vv_video_play);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setVideoPath(getIntent().getStringExtra("videoUrl"));
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        mediaPlayer = player;
        sourceReady = true;
        player.start();
        playButton.setImageResource(R.drawable.btn_pause);
    }

    @Override
    protected void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopped = true;
            playButton.setImageResource(R.drawable.btn_play);
        }
        super.onStop();
    }
}
