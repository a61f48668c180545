/*
 * A pull on the hot activities list reloads them through OpsActivity.loadBanners. The refresh view
 * passed in is not used.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A refresh of the hot activities loads them again. */
final class OpsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final OpsActivity activity;

    OpsRefreshListener(OpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadBanners();
    }
}
