package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulls on a question's page: down loads its answers again from the first page, up the next ones. */
final class SubjectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SubjectDetailFragment fragment;

    SubjectRefreshListener(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadReplies(2, fragment.pageNumber, fragment.subjectId);
    }
}
