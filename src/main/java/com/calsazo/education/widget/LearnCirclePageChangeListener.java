/*
 * Passes only the index of the selected page from a ViewPager to the tab view's selectTab and
 * ignores scroll progress and scroll state, so the underline moves once, when a page is selected,
 * and does not follow the finger.
 */
package com.calsazo.education.widget;

import android.support.v4.view.ViewPager;

/** Keeps TabPageViewLearnCircle's underlines in step with the page the user swipes to. */
final class LearnCirclePageChangeListener implements ViewPager.OnPageChangeListener {
    final TabPageViewLearnCircle tabView;

    LearnCirclePageChangeListener(TabPageViewLearnCircle tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onPageSelected(int position) {
        tabView.selectTab(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
