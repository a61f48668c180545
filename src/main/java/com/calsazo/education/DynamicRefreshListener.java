package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull on a teacher's dynamics loads them again from the first page. */
final class DynamicRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final DynamicTeacherListActivity activity;

    DynamicRefreshListener(DynamicTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.firstPage = true;
        activity.loadDynamics(null);
    }
}
