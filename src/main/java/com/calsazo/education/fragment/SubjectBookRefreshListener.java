package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling my books down loads them again from page 1, pulling them up loads the next page. */
final class SubjectBookRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MySubjectBookFragement fragment;

    SubjectBookRefreshListener(MySubjectBookFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loading = true;
        fragment.page = 1;
        fragment.loadPage(true, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loading = true;
        fragment.loadPage(false, fragment.page);
    }
}
