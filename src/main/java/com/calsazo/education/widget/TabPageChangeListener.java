package com.calsazo.education.widget;

import android.support.v4.view.ViewPager;

/** Keeps TabPageView's tab styling in step with the page the user swipes to. */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabPageView tabView;

    TabPageChangeListener(TabPageView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onPageSelected(int position) {
        tabView.switchTab(position == 0);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
