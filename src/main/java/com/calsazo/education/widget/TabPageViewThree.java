/*
 * Three clickable tabs that move the pager to page 0, 1 or 2, colouring the chosen label b1 and
 * the rest G2.
 */
package com.calsazo.education.widget;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;

public class TabPageViewThree extends RelativeLayout implements View.OnClickListener{
	public ViewPager viewPager;
	private FragmentActivity activity;
	private TextView[] tabViews;

	private void selectTab(int index){
		viewPager.setCurrentItem(index);
		// The loop runs over however many tab views the array holds, and exactly one of them
		// receives b1.
		for (int i = 0; i < tabViews.length; i++) {
			if (index == i)
				tabViews[i].setTextColor(activity.getResources().getColor(R.color.b1));
			else
				tabViews[i].setTextColor(activity.getResources().getColor(R.color.G2));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.whoAdd:
			selectTab(0);
			break;
		case R.id.whoPraise:
			selectTab(1);
			break;
		case R.id.myAddress:
			selectTab(2);
			break;
		// Clicks from any other id change neither the page nor the colours.
		default:
			break;
		}
	}

	protected TabPageViewThree() {
		super(null);
	}
}
