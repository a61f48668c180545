/*
 * Forwards both pull directions of the history list to the fragment's refresh action.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull down reloads the history from the start, a pull up loads the next page. */
final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AllHistoryFragment fragment;

    HistoryRefreshListener(AllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loading is marked before the request in both directions.
        fragment.setLoading(true);
        AllHistoryFragment.onRefreshAction(fragment, AllHistoryFragment.ACTION_REFRESH);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.setLoading(true);
        // The two handlers differ only in the action constant, ACTION_LOAD_MORE here and
        // ACTION_REFRESH for a pull down.
        AllHistoryFragment.onRefreshAction(fragment, AllHistoryFragment.ACTION_LOAD_MORE);
    }
}
