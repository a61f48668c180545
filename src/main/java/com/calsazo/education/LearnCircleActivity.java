/*
 * Hosts the learning-circle tabs by inserting a TabPageViewLearnCircle over
 * LearnCirclePagerAdapter into the learn_circle_activity root, the same way as the knowledge
 * screen, and sets the title text. The right button opens NearbyPeopleActivity. When a result for
 * the static requestCode comes back, it asks the live MyTeacherFragment whether follows changed
 * and refreshes it only in that case.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.LearnCirclePagerAdapter;
import com.calsazo.education.fragment.MyTeacherFragment;
import com.calsazo.education.widget.TabPageViewLearnCircle;

/**
 * 学习圈Activity
 */
public class LearnCircleActivity extends BaseFragmentActivity {
	private TabPageViewLearnCircle tabView;
	private String[] tabTitles=new String[]{"动态","我的老师","好友"};
	private LearnCirclePagerAdapter pagerAdapter;

	public static void start(Context context){
		// The context is cast to Activity, so passing a non-Activity context throws
		// ClassCastException.
		Activity activity=(Activity) context;
		Intent intent=new Intent(activity,LearnCircleActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup root = (ViewGroup) View.inflate(this, R.layout.learn_circle_activity, null);
		pagerAdapter=new LearnCirclePagerAdapter(getSupportFragmentManager(),this);
		tabView=new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);
		RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		root.addView(tabView.getView(),0, layoutParams);
		tabView.selectTab(0);
		setContentView(root);
		mTitleTv.setText("学习圈");
	}
	
	/**
	 * This value is public and static, and onActivityResult compares against its current value,
	 * which starts at 1.
	 */
	public static int requestCode = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The parameter shadows the static field, so the class-qualified name is needed to compare
		// against the field.
		if (LearnCircleActivity.requestCode == requestCode) {
			//刷新关注列表
			MyTeacherFragment fragment = MyTeacherFragment.getInstance();
			// getInstance can return null when no such fragment is live, so the null check keeps
			// the refresh from failing.
			if (fragment != null && fragment.hasFollowChanged()) {
				fragment.refresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public int rightBtnRes() {
		return R.drawable.location_circle_selector;
	}
	
	@Override
	public void onRightClicked() {
		startActivity(new Intent(this, NearbyPeopleActivity.class));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
}
