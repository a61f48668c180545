package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

/**
 * Hosts a SchoolFragment. replace() leaves only this fragment in content_frame.
 */
public class SetSchoolActivity extends BaseFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_shcool);
		
		SchoolFragment fragment = new SchoolFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public int titleRes() {
		return R.string.set_school;
		
	}
	
}
