/*
 * Connects AnswerEarnScoreFragment's pull list to its requests. Pulling up goes through
 * PullUpLoadListener, so pulling and scrolling to the end work out the next page the same way.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulls on a question list: down loads its first page again, up its next page. */
final class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AnswerEarnScoreFragment fragment;

    PullDownRefreshListener(AnswerEarnScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Type 2 pages by a counter, so the counter goes back to 1; the other lists ask for page 1
        // with time 0.
        if (fragment.listType == 2) {
            fragment.pageIndex = 1;
            fragment.requestReplyCount(1, fragment.pageIndex);
        } else {
            fragment.requestPostList(1, 0L);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no cursor or no row to page after, no request goes out, so the spinner is stopped
        // here.
        if (!new PullUpLoadListener(fragment).loadNextPage()) {
            refreshView.onRefreshComplete();
        }
    }
}
