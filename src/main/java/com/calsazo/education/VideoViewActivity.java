/*
 * Plays a whiteboard video full screen, starting at a time given by the caller, with tap-to-show
 * controls. The caller passes the URL, id, start time in seconds and a play type. When the user
 * leaves through back or the full-screen button, the activity returns the URL, id and current
 * position in seconds. When the play type is 1, that same result is also posted on EventBus as the
 * activity is destroyed. The cancel button leaves without a result. A delayed handler message,
 * re-armed whenever playback starts or the background is tapped, governs the controller bars.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.education.studyking.R;
import com.calsazo.education.event.VideoResultEvent;
import com.calsazo.education.util.LogUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class VideoViewActivity extends Activity implements View.OnClickListener {
	VideoView videoView;
	LinearLayout controllerLayout;
	ImageView playButton;
	SeekBar progressSeekBar;
	TextView currentTimeView;
	RelativeLayout topLayout;
	ProgressBar loadingBar;
	
	private ImageView fullScreenButton;
	private ImageView cancelPlayButton;
  private Intent resultIntent;//返回结果
	private RelativeLayout videoViewLayout;
	private final String defaultTag = "main";
	
	private String boardUrl = "";
	private double currentTime = 0;
	private String boardId = "";
	private int mp4PlayType = 0;
	
	private final int hideMessageWhat = 1;	//handler消息id
	private Handler handler = new PlaybackHandler(this);
  /**
   * True only after sendResult; onDestroy checks it before posting the result event.
   */
  boolean resultSet = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);
		progressSeekBar = (SeekBar) findViewById(R.id.seekBar);
		videoView = (VideoView) findViewById(R.id.vv_videoview);
		controllerLayout = (LinearLayout) findViewById(R.id.layout_video_controller);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		currentTimeView = (TextView) findViewById(R.id.tv_current_time);
		playButton = (ImageView) findViewById(R.id.iv_play);
		playButton.setOnClickListener(this);
		videoViewLayout = (RelativeLayout) findViewById(R.id.layout_video_view);
		fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
		fullScreenButton.setOnClickListener(this);
		cancelPlayButton = (ImageView) findViewById(R.id.iv_cancel_play);
		cancelPlayButton.setOnClickListener(this);
		progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

    //初始化数据
		Intent intent = getIntent();
		boardUrl = intent.getStringExtra("board_url");
		boardId = intent.getStringExtra("board_id");
		currentTime = intent.getDoubleExtra("board_current_time", 0);
    mp4PlayType = intent.getIntExtra("mp4_play_type", 0);
		LogUtil.e("mVideoView", "currentTime js send to java : " + currentTime);
		//路径为空处理
		if(TextUtils.isEmpty(boardUrl)) {
			ToastUtil.showToast(this, "白板网址为空");
      resultSet = false;
			finish();
		} else {
      // Converts seconds to whole milliseconds; 12.5 s becomes 12500, and any fraction below a
      // millisecond is dropped.
      startPlayback((int)(currentTime * 1000));
    }
		//背景点击事件
		videoViewLayout.setOnClickListener(this);
		
		// Arms the first hideMessageWhat message 3000 ms after launch.
		handler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
		
		loadingBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
	}

	private void sendResult() {
		//返回结果
    resultIntent = new Intent();
    resultIntent.putExtra("board_url", boardUrl);
    resultIntent.putExtra("board_id", boardId);
    if(videoView != null) {
      // Position in milliseconds converted back to seconds, matching the unit of the incoming
      // extra; 65400 ms gives 65.4.
      resultIntent.putExtra("board_current_time", videoView.getCurrentPosition() / 1000.0d);
    }
    setResult(0, resultIntent);
    resultSet = true;
    // The result intent is kept in resultIntent, so onDestroy can post the same data on EventBus.
    finish();
	}
	
	@Override
	public void onBackPressed() {
		sendResult();
		// sendResult has already called finish(); super then runs the default back handling.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		//点击播放／暂停
		if (v == playButton) {
			togglePlayback();
		}
		//点击背景
		else if (v == videoViewLayout) {
			//当底部控制条处于隐藏状态
			if (controllerLayout.getVisibility() != View.VISIBLE) {
				//显示底部控制条
				controllerLayout.setVisibility(View.VISIBLE);
				topLayout.setVisibility(View.VISIBLE);
			}
			// When playing, any pending message is removed before a new one is posted, so the 3000
			// ms count restarts from the latest tap.
			if (videoView != null && videoView.isPlaying()) {
				//如果存在隐藏底部控制条的消息，则删除
				if (handler.hasMessages(hideMessageWhat)) {
					handler.removeMessages(hideMessageWhat);
				}
				handler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
			}
			
		} else if (v == fullScreenButton) {
			//点击全屏按钮，返回白板
      sendResult();
		} else if(v == cancelPlayButton) {
      // No result intent is built on this path, so onDestroy posts no event.
      resultSet = false;
			finish();
		}
		
	}
	
	/**
	 * seekPosition is the start position in milliseconds. It is handed to the prepared listener.
	 */
	protected final void startPlayback(int seekPosition) {
		videoView.setVideoPath(boardUrl);
		videoView.start();
		videoView.setOnPreparedListener(new VideoPreparedListener(this, seekPosition));
		videoView.setOnCompletionListener(new CompletionListener(this));
		videoView.setOnErrorListener(new ErrorListener(this));
	}
	
	@Override
	protected void onPause() {
		// Pauses a playing video; one the user paused stays paused.
		if (videoView != null && videoView.isPlaying()) {
			togglePlayback();
		}
		LogUtil.log("VideoView", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Starts the video if it is not playing and pauses it if it is.
		togglePlayback();
		LogUtil.log("VideoView", "onResume");
		super.onResume();
	}

	//播放／暂停
	private void togglePlayback() {
		// Pausing drops the pending hide message and shows the play icon. Starting re-arms the
		// 3000 ms message and shows the pause icon.
		if(videoView != null && videoView.isPlaying()) {
			playButton.setBackgroundResource(R.drawable.play_normal);
			videoView.pause();
			if(handler.hasMessages(hideMessageWhat)) {
				handler.removeMessages(hideMessageWhat);
			}
		} else if(videoView != null){
			videoView.start();
			if(handler.hasMessages(hideMessageWhat)) {
				handler.removeMessages(hideMessageWhat);
			}
			handler.sendEmptyMessageDelayed(hideMessageWhat, 3000);
			playButton.setBackgroundResource(R.drawable.pause);
		}
	}
	
	//拖动监听
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);
	
	@Override
	protected void onStop() {
		if(videoView != null) {
			if(videoView.isPlaying()) {
				// stopPlayback is called only while playing; a paused video is left as is.
				videoView.stopPlayback();
			}
		}
		LogUtil.log("VideoView", "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.log("VideoView", "onDestroy");
    // Play type 1 also delivers the result through EventBus, in addition to setResult.
    if(resultSet && mp4PlayType == 1){
      VideoResultEvent event = new VideoResultEvent();
      event.intent = resultIntent;
      EventBus.getDefault().post(event);
    }
		super.onDestroy();
	}
}
