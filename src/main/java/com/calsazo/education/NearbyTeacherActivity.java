/*
 * Shows the stored address, hosts a NearbyTeacherFragment and looks up the location on demand. A
 * refresh tap creates an AppConfigLoader with this activity as its callback and shows a progress
 * dialog. onLocationReceived closes the dialog, stores any non-null fix as the application-wide
 * location, refreshes the list and stops the loader; onDestroy stops one still pending. The right
 * button opens teacher search and the inner one the QR code screen, each ignoring fast repeat
 * taps.
 */
package com.calsazo.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.NearbyTeacherFragment;
import com.calsazo.education.location.LocationCallback;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.util.LogUtil;

/**
 * Lists teachers near the stored location. The refresh button starts a new lookup whose result
 * arrives in onLocationReceived.
 */
public class NearbyTeacherActivity extends BaseFragmentActivity implements OnClickListener, LocationCallback {

	private LinearLayout layoutNearby;
	private TextView locationText;
	private ImageView refreshButton;
	private ProgressDialog locatingDialog;
	private com.calsazo.education.location.AppConfigLoader locationTask;
	private NearbyTeacherFragment teacherFragment;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_teacher_nearby);
		locatingDialog = new ProgressDialog(context);
		locatingDialog.setMessage("正在定位，请稍候...");
		rightTv.setVisibility(View.GONE);
		layoutNearby = (LinearLayout) findViewById(R.id.layout_nearby_teacher);
		locationText = (TextView) findViewById(R.id.tv_nearby_teacher_location);
		refreshButton = (ImageView) findViewById(R.id.iv_nearby_teacher_refresh_location);
		// No location may be stored yet, in which case the address text keeps its layout default.
		AMapLocation location = EDUApplication.getInstance().getLocation();
		if(location != null)
			locationText.setText(location.getAddress());
		refreshButton.setOnClickListener(this);
		teacherFragment = new NearbyTeacherFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_nearby_teacher, teacherFragment).commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (refreshButton == v) {
			// 刷新位置按钮点击
			locationTask = new com.calsazo.education.location.AppConfigLoader(this, this);
			// A finishing activity has no usable window to show a dialog in, so the dialog is
			// skipped then.
			if (locatingDialog != null && !isFinishing()) {
				locatingDialog.show();
			}
		}
	}

	@Override
	public String title() {
		return "名师";
	}
	
	@Override
	public int rightBtnRes() {
		return R.drawable.search_click;
	}
	
	@Override
	public int rightInnerBtnRes() {
		return R.drawable.selector_qr_btn;
	}
	
	@Override
	public void onRightClicked() {
		if(ActivityToast.isFastClick())
			return;
		startActivity(new Intent(this,SearchTeacherActivity.class));
	}
	
	@Override
	public void onRightInnerClicked() {
		if(ActivityToast.isFastClick())
			return;
		Intent intent = new Intent(NearbyTeacherActivity.this,QRCodeActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A loader still running at destruction is stopped and released, so its result is not
		// handled by a dead screen.
		if (locationTask != null) {
			locationTask.stop();
			locationTask = null;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public final void onLocationReceived(AMapLocation aMapLocation) {
		// Dismissed first, even for a null result, so a failed lookup does not leave the dialog
		// up.
		if (locatingDialog != null) {
			locatingDialog.dismiss();
		}
		// A null result keeps the previously stored location and leaves the list unchanged.
		if (aMapLocation != null) {
			EDUApplication.getInstance().setLocation(aMapLocation);
			LogUtil.e("EDUApplication", "获取位置成功" + " 纬度 : " + aMapLocation.getLatitude() + " 经度 : " + aMapLocation.getLongitude());
			if(teacherFragment != null)
				teacherFragment.refresh();
		}
		// Each loader serves one result and is cleared here, so a later refresh tap creates a new
		// one.
		if (locationTask != null) {
			locationTask.stop();
			locationTask = null;
		}
	}

}
