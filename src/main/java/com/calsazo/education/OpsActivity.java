/*
 * Shows the popular-activities list and starts loading its data. On create it clears the
 * ops-unread flag, starts PushService and sets up a pull-to-refresh list with pulling disabled,
 * its adapter, refresh and item-click listeners, and a state manager in the loading state. It then
 * calls loadBanners, whose ConfigRequest reports back to OpsBannerListener. A static reference to
 * the live instance is set on create and cleared on destroy, so getInstance returns null when no
 * screen exists.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import com.education.studyking.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.OpsUriModel;
import com.calsazo.education.request.ConfigRequest;
import com.calsazo.education.util.ListStateManager;
import com.calsazo.education.xmpp.PushService;

import java.util.ArrayList;

/**
 * 热门活动界面
 * 1. 获取热门活动数据
 *
 */
public class OpsActivity extends BaseFragmentActivity {

	PullToRefreshListView listView;

	OpsGridAdapter adapter;

	ListStateManager loader;

	int mode;
	static int MODE_DEFAULT = 1;
	static int MODE_ALT = 2;

	/**
	 * Holds the current screen for getInstance; it is null before onCreate runs and after
	 * onDestroy.
	 */
	private static OpsActivity sInstance;

	public static OpsActivity getInstance() {
		return sInstance;
	}

	Context context;

	ArrayList<OpsUriModel.Banners> banners = new ArrayList<OpsUriModel.Banners>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ops);
		context = this;
		sInstance = this;
		setTitleStr("热门活动");
		// Every screen starts in MODE_DEFAULT; no other value is assigned in this class.
		mode = MODE_DEFAULT;

		UserSession.setOpsUnread(this, false);

		PushService.start();

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		adapter = new OpsGridAdapter(this);

		listView.setAdapter(adapter);

		// With the mode set to DISABLED, the pull gesture is off, so the refresh listener fires
		// only if the mode is changed later.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new OpsRefreshListener(this));
		listView.setOnItemClickListener(new OpsItemClickListener(this));
		loader = new ListStateManager<>(listView, this, 1);
		// The list shows its loading state until a listener changes it.
		loader.setState(ListStateManager.STATE_LOADING);

		loadBanners();
	}

	/**
	 * Can be called again to reload. The result arrives asynchronously in OpsBannerListener, which
	 * gets this activity.
	 */
	public final void loadBanners() {
		// 获取数据
		ConfigRequest request = new ConfigRequest(context);
		request.setListener(new OpsBannerListener(this));
		request.load();
	}

	@Override
    protected void onDestroy() {
		// The static reference is cleared before super.onDestroy, so getInstance stops returning a
		// finishing screen.
		sInstance = null;
		super.onDestroy();
    }
}
