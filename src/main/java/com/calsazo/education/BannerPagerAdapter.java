/*
 * Supplies the entry screen's banner pager with the page views the activity keeps in pageViews.
 */
package com.calsazo.education;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The entry screen's banner pages (pageViews). */
final class BannerPagerAdapter extends PagerAdapter {
    final EnterActivity activity;

    BannerPagerAdapter(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Before pageViews exists the pager has no pages.
        return activity.pageViews == null ? 0 : activity.pageViews.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, since instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = activity.pageViews.get(position);
        // A view has only one parent, so the page is attached here and detached in destroyItem
        // before it can be shown again.
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
