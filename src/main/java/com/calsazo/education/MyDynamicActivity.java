/*
 * Shows the user's dynamic feed by hosting a LearnCircleDynamicFragment after setting its static
 * type to 2. start() opens this screen from any Context that is an Activity.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.LearnCircleDynamicFragment;

public class MyDynamicActivity extends BaseFragmentActivity {

	private LearnCircleDynamicFragment	dynamicFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set directly here rather than through titleRes.
		this.mTitleTv.setText("我的动态");
		this.setContentView(R.layout.my_dynamic_list_activity);
		dynamicFragment = new LearnCircleDynamicFragment();
		// setType is static, so type 2 applies to the fragment class as a whole, and it is set
		// before the commit.
		LearnCircleDynamicFragment.setType(2);

		this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dynamic_list, dynamicFragment)
				.commitAllowingStateLoss();

	}

	public static void start(Context context) {
		// The cast throws ClassCastException if the context is not an Activity.
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, MyDynamicActivity.class);
		activity.startActivity(intent);
	}
}
