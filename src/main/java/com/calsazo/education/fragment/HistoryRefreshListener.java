/*
 * Handles pulls on the membership history list: a pull down reloads everything through reloadAll,
 * and a pull up takes the same path as reaching the last item.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulls on the membership periods: down reloads the membership, up loads the next page. */
final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final XxbMemberFragment fragment;

    HistoryRefreshListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        XxbMemberFragment.reloadAll(fragment);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a page is loading, the pull's spinner is closed at once rather than starting a
        // second request.
        if (fragment.loadingMore) {
            refreshView.onRefreshComplete();
        } else {
            // A fresh HistoryScrollListener reuses its own check and page request, which asks for
            // the fragment's pageNo.
            new HistoryScrollListener(fragment).onLastItemVisible();
        }
    }
}
