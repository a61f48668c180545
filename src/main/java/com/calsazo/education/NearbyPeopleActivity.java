/*
 * Shows a two-tab pager of nearby people. The activity is its own TabFragmentProvider, so
 * TabPageView gets each page from createFragment: a nearby-teacher list for the first tab and a
 * friend finder with filter type 2 for the second. The right button opens a location dialog and
 * the inner right button opens the QR code screen; both ignore rapid repeat taps.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FindFriendFragment;
import com.calsazo.education.fragment.NearbyTeacherFragment;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.LocatingDialog;
import com.calsazo.education.widget.TabFragmentProvider;
import com.calsazo.education.widget.TabPageView;

public class NearbyPeopleActivity extends BaseFragmentActivity implements TabFragmentProvider{

	private ViewGroup contentLayout;//下面ViewPage容器
	private TabPageView tabPageView;
	private NearbyTeacherFragment nearbyTeacherFragment;
	private FindFriendFragment findFriendFragment;
	LocatingDialog locationDialog;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_people_nearby);
		rightTv.setVisibility(View.GONE);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_people_nearby);
		tabPageView = new TabPageView(this, "老师", "同学", this);
		RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Index 0 puts the pager first among the container's children, so siblings declared in the
		// layout draw over it.
		contentLayout.addView(tabPageView.getView(), 0, pageParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String title() {
		return "附近的人";
	}
	
	@Override
	public int rightBtnRes() {
		return R.drawable.location_findfriend_selector;
	}
	
	@Override
	public void onRightClicked() {
		if(ActivityToast.isFastClick())
			return;
		// The dialog is built once, with a listener that refreshes the location; later taps call
		// refresh on the same dialog instead.
		if (locationDialog == null) {
			locationDialog = new LocatingDialog(this, "正在定位", "我知道了", "刷新位置", new LocationRefreshListener(this));
			locationDialog.setCanceledOnTouchOutside(true);
		} else{
			locationDialog.refresh();
		}
		// Avoids calling show on a dialog already on screen.
		if(!locationDialog.isShowing())
			locationDialog.show();
	}
	
	@Override
	public int rightInnerBtnRes() {
		return R.drawable.selector_qr_btn;
	}

	@Override
	public void onRightInnerClicked() {
		if(ActivityToast.isFastClick())
			return;
		Intent intent = new Intent(NearbyPeopleActivity.this,QRCodeActivity.class);
		startActivity(intent);
	}
	
	@Override
	public final Fragment createFragment(boolean isFirst) {
		// Each tab's fragment is cached in a field, so repeated calls for a tab return the same
		// instance. The friend finder's filter type is set once, when it is created.
		FrameFragment fragment;
		if (isFirst) {
			if (nearbyTeacherFragment == null)
				nearbyTeacherFragment = new NearbyTeacherFragment();
			fragment = nearbyTeacherFragment;
		} else {
			if (findFriendFragment == null){
				findFriendFragment = new FindFriendFragment();
				findFriendFragment.setFilterType(2);
			}
			fragment = findFriendFragment;
		}
		return fragment;
	}
}
