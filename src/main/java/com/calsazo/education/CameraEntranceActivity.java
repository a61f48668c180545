/*
 * Opens HomeActivity with a "type" extra of "openCamera" so that the home screen goes into the
 * camera, and then finishes at once.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;

/**
 * 打开首页并让其进入拍照的入口activity
 *
 */
public class CameraEntranceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_entrance);
		Intent intent = new Intent(this, HomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "openCamera");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		// Finishing right away keeps this entry activity off the back stack.
		finish();
	}
}
