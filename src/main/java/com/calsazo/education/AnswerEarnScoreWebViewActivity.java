/*
 * Cordova screen that loads a URL from the intent into the web view declared in the layout, under
 * a title bar whose back button uses BackClickListener. A static instance points to the live
 * activity between onCreate and onDestroy. Resume and pause are reported to both analytics
 * services.
 */
package com.calsazo.education;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.education.studyking.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;

public class AnswerEarnScoreWebViewActivity extends DroidGap implements
		DialogInterface.OnDismissListener {

	private ImageButton backButton;
	private TextView titleView;
	private String url;
	private String content;

	private static AnswerEarnScoreWebViewActivity instance;

	public String pendingTitle = null;
	public String pendingContent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Cordova page load timeout, in milliseconds, is 30 seconds.
		super.setIntegerProperty("loadUrlTimeoutValue", 30000);
		super.setIntegerProperty("splashscreen", R.drawable.detail_bg);
		setContentView(R.layout.title_webview);

		instance = this;
		Intent intent = getIntent();
		this.url = intent.getStringExtra("url");
		this.content = intent.getStringExtra("content");

		backButton = (ImageButton) findViewById(R.id.nav_left_btn_web);
		titleView = (TextView) findViewById(R.id.nav_title_tv);
		// appView must be assigned from the layout before loadUrl so the page loads into this
		// view.
		appView = (CordovaWebView) findViewById(R.id.webview);
		titleView.setText("帖子详情");

		backButton.setOnClickListener(new BackClickListener(this));

		// Clearing fullscreen keeps the status bar visible above the title bar.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loadUrl(this.url);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy so the static field stops pointing to the dying activity.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
