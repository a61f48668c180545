package com.calsazo.education;

import android.os.Bundle;
import android.webkit.WebView;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

/**
 * 产品介绍界面
 */

public class FeaturesActivity extends BaseFragmentActivity {

	/**
	 * The product introduction is a page shipped with the app, loaded into the WebView each time
	 * this screen opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.features);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/f_3.0.html");
	}

	@Override
	public int titleRes() {
		return R.string.function_introduce;
	}
}
