/*
 * Hosts MyCoursewareListFragment in the my_courseware_list_activity container. The title bar's
 * right button, drawn with the filter selector, opens CoursewarePurchaseListActivity with a
 * push-left animation.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyCoursewareListFragment;
import com.calsazo.education.util.ActivityToast;

public class MyCoursewareListActivity extends BaseFragmentActivity{

	private MyCoursewareListFragment coursewareFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_courseware_list_activity);
		coursewareFragment = new MyCoursewareListFragment();
		this.getSupportFragmentManager().beginTransaction().replace(R.id.my_courseware_list_activity, coursewareFragment).commitAllowingStateLoss();
	}

	@Override
	public int rightBtnRes() {
		return R.drawable.selector_actionbar_filter;
	}
	
	@Override
	public void onRightClicked() {
		// Only launches when isFastClick returns false. overridePendingTransition must come right
		// after startActivity for the animation to apply to this launch.
		if (!ActivityToast.isFastClick()) {
			Intent intent = new Intent(this, CoursewarePurchaseListActivity.class);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	@Override
	public int titleRes() {
		return R.string.my_courseware_list;
	}
}
