package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The last membership period came into view: the next page loads, unless one is loading. */
final class HistoryScrollListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final XxbMemberFragment fragment;

    HistoryScrollListener(XxbMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLastItemVisible() {
        if (!fragment.loadingMore) {
            XxbMemberFragment.setLoadingMore(fragment);
            XxbMemberFragment.requestHistoryPage(fragment, fragment.pageNo);
        }
    }
}
