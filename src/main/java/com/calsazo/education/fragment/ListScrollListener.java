package com.calsazo.education.fragment;

import android.widget.AbsListView;

/** Holds the question list's pictures back while the list flings, and loads them once it rests. */
final class ListScrollListener implements AbsListView.OnScrollListener {
    final AnswerEarnScoreFragment fragment;

    ListScrollListener(AnswerEarnScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            com.d.a.b.f_2.a().pause();
        } else {
            com.d.a.b.f_2.a().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
