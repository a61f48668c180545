package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the interactive learning list down loads it from page 1, pulling it up loads the next page. */
final class InteractionStudyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final InteractionStudyListFragment fragment;

    InteractionStudyRefreshListener(InteractionStudyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refresh();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestPage(fragment.pageIndex + "");
    }
}
