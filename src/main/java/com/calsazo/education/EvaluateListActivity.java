/*
 * Hosts an EvaluateListFragment in the evaluate_list_activity container under the
 * courseware_evaluate_list title.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;

public class EvaluateListActivity extends BaseFragmentActivity {
	private EvaluateListFragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_list_activity);
		listFragment = new EvaluateListFragment();
		// commitAllowingStateLoss lets the transaction run even after state is saved, but then the
		// change may not survive a restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.evaluate_list_activity, listFragment).commitAllowingStateLoss();
	}

	@Override
	public int titleRes() {
		return R.string.courseware_evaluate_list;
	}
}
