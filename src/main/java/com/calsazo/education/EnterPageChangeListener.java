/*
 * Keeps the banner helper and the dot indicators in step with the pager. When a page is selected,
 * the helper gets the new index and only that page's dot is drawn as selected.
 */
package com.calsazo.education;

import com.education.studyking.R;

final class EnterPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final EnterActivity activity;

    EnterPageChangeListener(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.bannerHelper.setSelectedIndex(position);
        // Every other dot is reset to dot_none, so position must be a valid index into
        // indicatorImages.
        for (int i = 0; i < activity.indicatorImages.length; i++) {
            activity.indicatorImages[position].setBackgroundResource(R.drawable.dot_selected);
            if (position != i) {
                activity.indicatorImages[i]
                        .setBackgroundResource(R.drawable.dot_none);
            }
        }
    }
}
