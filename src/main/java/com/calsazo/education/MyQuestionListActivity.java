/*
 * Shows the question list by hosting a MyQuestionListFragment in the content frame and handing it
 * the launching intent's extras as its arguments.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyQuestionListFragment;

public class MyQuestionListActivity extends BaseFragmentActivity {
	private Context activityContext;
	private MyQuestionListFragment questionListFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		activityContext = MyQuestionListActivity.this;
		questionListFragment = new MyQuestionListFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, questionListFragment).commitAllowingStateLoss();
		// The arguments are set after the commit is scheduled. This works only because the commit
		// runs later, before the fragment attaches, so they must stay in this method.
		Bundle bundle = getIntent().getExtras();
		questionListFragment.setArguments(bundle);
	}

	@Override
	public int titleRes() {
		return R.string.myQuestionList;
	}

}
