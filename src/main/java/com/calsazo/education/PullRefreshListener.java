/*
 * Serves either a CircleFragment topic list or a CircleDetailActivity's replies, whichever
 * constructor was used. A pull down asks for the first page; a pull up asks for the next one.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull down loads a topic list (or a topic's replies) from the start, a pull up its next page. */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CircleFragment fragment;
    /**
     * Exactly one of fragment and activity is non-null, set by the constructor; both callbacks
     * test fragment first and otherwise use activity.
     */
    final CircleDetailActivity activity;

    PullRefreshListener(CircleFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    PullRefreshListener(CircleDetailActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment != null) {
            CircleFragment.onPullRefresh(fragment, fragment.PAGE_FIRST);
        } else {
            // The detail screen's own refreshMode value is passed to its onPullRefresh, as the
            // fragment passes PAGE_FIRST.
            activity.onPullRefresh(activity.refreshMode);
        }
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment != null) {
            CircleFragment.onPullRefresh(fragment, fragment.PAGE_LOAD_MORE);
        } else {
            // A pull up hands over loadMoreMode, the detail screen's counterpart of
            // PAGE_LOAD_MORE.
            activity.onPullRefresh(activity.loadMoreMode);
        }
    }
}
