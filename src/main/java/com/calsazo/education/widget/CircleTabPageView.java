/*
 * Builds a three-tab page: it inflates a layout, binds three tab labels and their underline views,
 * and gives a ViewPager a LearnCirclePagerAdapter. Clicking a label calls selectTab, which moves the pager
 * and shows only that tab's underline. Page changes call onPageSelected, which marks the matching
 * label selected and shows only its underline. rootView is inflated with no parent and not
 * attached to this layout, so callers must place getContentView() themselves.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.adapter.LearnCirclePagerAdapter;

/***
 * 
 * 说明: 学圈
 */

public class CircleTabPageView extends RelativeLayout implements
		View.OnClickListener {
	public ViewPager viewPager;

	private FragmentActivity activity;

	private LearnCirclePagerAdapter pagerAdapter;

	private View rootView;

	private View[] lineViews;
	
	private TextView[] tabViews;

	
	private CircleTabPageView(Context context) {
		super(context);
	}

	/**
	 * context must be a FragmentActivity because of the cast. titles may hold at most three
	 * entries, and labels beyond titles.length get no text and no click listener.
	 */
	public CircleTabPageView(Context context, String[] titles) {
		this(context);
		activity = (FragmentActivity) context;
		rootView = View.inflate(context, R.layout.tab_learn_circle, null);
		
		lineViews = new View[3];
		lineViews[0] = rootView.findViewById(R.id.dynamic_line);
		lineViews[1] = rootView.findViewById(R.id.teacher_line);
		lineViews[2] = rootView.findViewById(R.id.student_line);
		
		tabViews = new TextView[3];
		
		tabViews[0] = (TextView) rootView.findViewById(R.id.dynamic);
		tabViews[1] = (TextView) rootView.findViewById(R.id.teacher);
		tabViews[2] = (TextView) rootView.findViewById(R.id.student);
		for (int i=0; i<titles.length; i++) {
			tabViews[i].setText(titles[i]);
			tabViews[i].setOnClickListener(this);
		}
		
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager_learn_circle);
		pagerAdapter = new LearnCirclePagerAdapter(activity.getSupportFragmentManager(), activity);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
		viewPager.getCurrentItem();
	}

	public final View getContentView() {
		return rootView;
	}

	/**
	 * Moves the pager and shows only this tab's underline; a swipe does the same through
	 * onPageSelected.
	 */
	public final void selectTab(int position) {
		viewPager.setCurrentItem(position);
		for (int i = 0; i < tabViews.length; i++) {
			if (position == i) {
				lineViews[i].setVisibility(View.VISIBLE);
			} else {
				lineViews[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = -1;
		// Each label id maps to its index in tabViews and lineViews.
		switch (v.getId()) {
		case R.id.dynamic:
			i = 0;
			break;
		case R.id.teacher:
			i = 1;
			break;
		case R.id.student:
			i = 2;
			break;
		}
		selectTab(i);
	}

	private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Exactly one label ends up selected and underlined, the one whose index equals the page.
			for (int i = 0; i < tabViews.length; i++) {
				tabViews[i].setSelected(index == i);
				lineViews[i].setVisibility(index == i ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
	

}
