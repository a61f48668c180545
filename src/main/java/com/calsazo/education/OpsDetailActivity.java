/*
 * Shows an activity page in a WebView that has JavaScript and built-in zoom enabled. The URL comes
 * from the intent extra "imageUrl" and the title bar text from "title". OpsWebViewClient receives
 * this activity and handles page navigation. On destroy, the container is emptied before the
 * WebView is destroyed, and any error is reported to MobclickAgent.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 热门活动展示
 * 
 * 
 */
public class OpsDetailActivity extends BaseFragmentActivity {

    private WebView webView;

    private LinearLayout layout;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ops_detail);

        layout = (LinearLayout) findViewById(R.id.ll_ops_detail);

        webView = (WebView) findViewById(R.id.webView_ops);

		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		this.webView.getSettings().setJavaScriptEnabled(true);

		String imageUrl = getIntent().getStringExtra("imageUrl");
		String title = getIntent().getStringExtra("title");
		mTitleTv.setText(title);
		webView.setWebViewClient(new OpsWebViewClient(this));
		// If "imageUrl" is missing or empty, no page is loaded and the WebView stays blank.
		if(!TextUtils.isEmpty(imageUrl)){
			webView.loadUrl(imageUrl);
		}
    }

    @Override
    protected void onDestroy() {
        try {
			// The container's views are removed before destroy, so the WebView is detached when it
			// is torn down.
			if (layout != null) {
				layout.removeAllViews();
			}
			if (webView != null) {
				webView.destroy();
			}
		} catch (Throwable e) {
			MobclickAgent.reportError(this,"ops detail destroy error");
		}
        super.onDestroy();
    }
}
