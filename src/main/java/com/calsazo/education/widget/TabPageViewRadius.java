/*
 * Two-tab header whose inflated rootView holds two buttons with underlines and a ViewPager, and
 * getView() returns it for the caller to place. A button click sets the pager page and then calls
 * switchTab() for the text colours and underlines. The left page comes from the provider at
 * construction, and the right one on the first right switch. RadiusTabPageChangeListener receives
 * this view to track swipes.
 */
package com.calsazo.education.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.education.adapter.FragmentListAdapter;

import java.util.ArrayList;

/**
 * Same behaviour as TabPageView, but with the tab_page_view_rand layout and a
 * TabFragmentProvider.
 */
public class TabPageViewRadius extends RelativeLayout implements View.OnClickListener{
	private View rootView;
	protected TabFragmentProvider fragmentProvider;
	private FragmentActivity activity;
	public ViewPager viewPager;
	/**
	 * Backing list shared with pagerAdapter: the left page at index 0, and the right page at index
	 * 1 once created.
	 */
	ArrayList<Fragment> fragments;
	FragmentListAdapter pagerAdapter;
	private Fragment leftFragment;
	/**
	 * Package-visible; stays null until switchTab(false) creates it.
	 */
	Fragment rightFragment;
	private Button leftButton, rightButton;
	/**
	 * Looked up from the layout and exposed to callers; not changed in this class.
	 */
	public View selector;
	private View leftLine, rightLine;
	public ImageView  imageView;
	
	public final View getView(){
		return rootView;
	}
	private TabPageViewRadius(Context context){
		super(context);
	}
	/**
	 * The cast requires a FragmentActivity, both for the type and for its support FragmentManager;
	 * the buttons get their text only in the public constructor.
	 */
	private TabPageViewRadius(Context context, TabFragmentProvider fragmentProvider) {
		this(context);
		
		activity = (FragmentActivity)context;
		this.fragmentProvider = fragmentProvider;
		
		rootView = View.inflate(context, R.layout.tab_page_view_rand, null);
		leftButton = (Button)rootView.findViewById(R.id.btn_left);
		rightButton = (Button)rootView.findViewById(R.id.btn_right);
		leftLine = rootView.findViewById(R.id.view_left_line);
		rightLine = rootView.findViewById(R.id.view_right_line);
		selector = rootView.findViewById(R.id.tab_selector);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		viewPager = (ViewPager)rootView.findViewById(R.id.vPager);
		// Without a provider, or if it returns no left fragment, the pager gets no adapter
		// (pagerAdapter stays null) and the tabs change only their styling.
		if (this.fragmentProvider != null){
			fragments = new ArrayList<Fragment>();
			leftFragment = this.fragmentProvider.createFragment(true);
			if (leftFragment != null){
				fragments.add(leftFragment);
				FragmentManager fm = activity.getSupportFragmentManager();
				pagerAdapter = new FragmentListAdapter(fm, fragments);
				viewPager.setAdapter(pagerAdapter);
				
				//管理Viewpager
				viewPager.setCurrentItem(0);
				viewPager.setOnPageChangeListener(new RadiusTabPageChangeListener(this));
			}
		}
	}

	/**
	 * The only public constructor; it builds everything, then labels the left and right buttons.
	 */
	public TabPageViewRadius(Context context, String leftButtonText, String rightButtonText, TabFragmentProvider fragmentProvider){
		this(context, fragmentProvider);
		
		leftButton.setText(leftButtonText);
		rightButton.setText(rightButtonText);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				// setCurrentItem runs before switchTab. On the first right click the pager has one
				// page, so index 1 is clamped until switchTab adds that page and calls it again.
				viewPager.setCurrentItem(0);
				switchTab(true);
				break;
			case R.id.btn_right:
				viewPager.setCurrentItem(1);
				switchTab(false);
				break;
		}
	}
	
	/**
	 * The chosen side shows black text and its underline. The other shows G1 text, and its
	 * underline goes INVISIBLE while keeping its place.
	 */
	final void switchTab(boolean isLeft){
		if (isLeft) {
			leftButton.setTextColor(getResources().getColor(R.color.black));
			rightButton.setTextColor(getResources().getColor(R.color.G1));
			leftLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.INVISIBLE);
		}else{
			// With an adapter, the right fragment is created once, on the first right-tab switch.
			// It is added at index 1 and the adapter is notified before viewPager.setCurrentItem(1).
			if (rightFragment == null && pagerAdapter != null){
				rightFragment = fragmentProvider.createFragment(false);
				fragments.add(rightFragment);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(1);
			}

			leftButton.setTextColor( getResources().getColor(R.color.G1));
			rightButton.setTextColor(getResources().getColor(R.color.black));
			leftLine.setVisibility(View.INVISIBLE);
			rightLine.setVisibility(View.VISIBLE);
		}
	}
}
