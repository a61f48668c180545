package com.calsazo.education.fragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Holds the question list's pictures back while the list flings, and loads them once it rests. */
final class ListScrollListener implements AbsListView.OnScrollListener {
    final AnswerEarnScoreFragment fragment;

    ListScrollListener(AnswerEarnScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
