/*
 * Hosts ExerciseBuySuccessFragment in the exercise_buy_success_activity container under the
 * buy_success title, committing with commitAllowingStateLoss so the swap can happen after state is
 * saved.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

public class ExerciseBuySuccessActivity extends BaseFragmentActivity {
	private ExerciseBuySuccessFragment successFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_buy_success_activity);
		successFragment = new ExerciseBuySuccessFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.exercise_buy_success_activity, successFragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.buy_success;
	}
}
