/*
 * Shows the subject book by placing a MySubjectBookFragement in the content frame, titled from a
 * string resource.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MySubjectBookFragement;

public class MySubjectBookActivity extends BaseFragmentActivity {
	private MySubjectBookFragement subjectBookFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		subjectBookFragment = new MySubjectBookFragement();
		// replace, not add, so any fragment already in content_frame is removed first.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, subjectBookFragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.mysubjectbook;
	}
}
