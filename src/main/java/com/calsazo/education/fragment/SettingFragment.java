package com.calsazo.education.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.CopyrightActivity;
import com.calsazo.education.FeaturesActivity;
import com.calsazo.education.FeedbackActivity;
import com.calsazo.education.MessageNotifyActivity;
import com.calsazo.education.login.UserSession;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.ShareDialog;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class SettingFragment extends FrameFragment implements View.OnClickListener {

	private static String logTag = SettingFragment.class.getName();
	public static String pageTitle = null;
	private View settingView;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// 加载布局
		settingView = inflater.inflate(R.layout.setting, null);
		return settingView;
	}

	/**
	 * Every lookup here goes through settingView, so createContentView must have inflated it
	 * first.
	 */
	@Override
	protected final void initData() {
		//get view
		settingView.findViewById(R.id.cell_copyright_rl).setOnClickListener(this);
		settingView.findViewById(R.id.cell_update_rl).setOnClickListener(this);
		settingView.findViewById(R.id.message_rl).setOnClickListener(this);
		settingView.findViewById(R.id.features_introduction_rl).setOnClickListener(this);
		settingView.findViewById(R.id.invide_rl).setOnClickListener(this);
		settingView.findViewById(R.id.ider_rl).setOnClickListener(this);

		try {
			getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (Exception e) {
			LogUtil.logWarning(logTag, "empty packetInfo");
		}

		if (AppConfig.hasNewVersion) {
			TextView newBadge = (TextView) settingView.findViewById(R.id.is_new_version);
			newBadge.setGravity(Gravity.CENTER);
			// setHeight and setWidth take pixels, while setTextSize(12) is in scaled pixels.
			newBadge.setHeight(70);
			newBadge.setText("NEW");
			newBadge.setTextSize(12);
			newBadge.setWidth(120);
			newBadge.setTextColor(Color.WHITE);
			newBadge.setBackgroundResource(R.drawable.red_radius);
			((ImageView) settingView.findViewById(R.id.update_cell_arrow)).setVisibility(View.VISIBLE);

			// An intent extra show_dlg of 1 runs the update row's click as if it were tapped,
			// starting the check right away; a missing extra defaults to 0.
			int showDialog = getActivity().getIntent().getIntExtra("show_dlg", 0);
			if (showDialog == 1) {
				onClick(settingView.findViewById(R.id.cell_update_rl));
			}
		}
	}

	@Override
	public final void refreshData() {

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.features_introduction_rl:
			Intent intent = new Intent(getActivity(), FeaturesActivity.class);
			startActivity(intent);
			break;
		case R.id.cell_update_rl:
			// The update check starts only with a network; setDefault is called before each check,
			// and UpdateListener is given this fragment.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.showToast(getActivity(), "没有网络了，检查一下吧！");
			} else {
				UmengUpdateAgent.setDefault();
				UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
				UmengUpdateAgent.update(getActivity().getApplicationContext());
			}
			break;
		case R.id.invide_rl:
			// Each invite step is reported to both MobclickAgent and TCAgent under the same event
			// name: Start first, then NeedLogin or Show.
			MobclickAgent.onEvent(getActivity(), "Invite_Start");
			TCAgent.onEvent(getActivity(), "Invite_Start");

			// Logged-out users get a login prompt instead of the dialog.
			if (!UserSession.isLoggedIn(getActivity())) {
				MobclickAgent.onEvent(getActivity(), "Invite_NeedLogin");
				TCAgent.onEvent(getActivity(), "Invite_NeedLogin");
				ToastUtil.showLoginPrompt(getActivity());
			} else {
				MobclickAgent.onEvent(getActivity(), "Invite_Show");
				TCAgent.onEvent(getActivity(), "Invite_Show");

				ShareDialog dlg = new ShareDialog(getActivity(), null, 2,
						"下载该应用，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！",
						"http://www.demo-app.example/images/logo.png",
						"http://www.demo-app.example/html/download.html");
				dlg.show();
				dlg.init();
			}
			break;
		case R.id.ider_rl:
			Intent feedBackIntent = new Intent(getActivity(), FeedbackActivity.class);
			startActivity(feedBackIntent);

			break;
		case R.id.cell_copyright_rl:
			startActivity(new Intent(getActivity(), CopyrightActivity.class));
			break;
		case R.id.message_rl:
			startActivity(new Intent(getActivity(), MessageNotifyActivity.class));
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The class name is the page name, so onResume and onPause report the same page for start and
	 * end.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(SettingFragment.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SettingFragment.class.getName());
	}

}
