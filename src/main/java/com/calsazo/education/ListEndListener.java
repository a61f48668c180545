package com.calsazo.education;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** When the end of the replies comes into view (at once while there are none), the next page loads. */
final class ListEndListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CircleDetailActivity activity;

    ListEndListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLastItemVisible() {
        activity.onPullRefresh(activity.loadMoreMode);
    }
}
