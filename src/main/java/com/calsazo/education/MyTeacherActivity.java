/*
 * Hosts MyTeacherFragment under a fixed title and refreshes it when the screen started with
 * request code 102 returns.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyTeacherFragment;

public class MyTeacherActivity extends BaseFragmentActivity {

	private MyTeacherFragment teacherFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_teacher);
		teacherFragment = new MyTeacherFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_my_teacher, teacherFragment).commitAllowingStateLoss();
	}

	@Override
	public String title() {
		return "我的老师";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code, including a cancel, triggers the refresh, and the fragment refreshes
		// before the base class sees the result.
		if(102 == requestCode)
			teacherFragment.refresh();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
