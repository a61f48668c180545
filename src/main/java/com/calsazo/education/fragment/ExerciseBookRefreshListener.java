package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the book list down loads it again from page 1, pulling it up loads the next page. */
final class ExerciseBookRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ExerciseBookFragment fragment;

    ExerciseBookRefreshListener(ExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loading = true;
        fragment.reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loading = true;
        fragment.loadPage(fragment.page);
    }
}
