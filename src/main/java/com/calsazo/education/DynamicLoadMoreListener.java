package com.calsazo.education;

import com.calsazo.education.model.DynamicItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/** When the last of a teacher's dynamics comes into view, loads the page after it. */
final class DynamicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final DynamicTeacherListActivity activity;

    DynamicLoadMoreListener(DynamicTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLastItemVisible() {
        ArrayList<DynamicItem> items = activity.adapter.getItems();
        if (items != null && items.size() > 0) {
            activity.firstPage = false;
            activity.loadDynamics(items.get(items.size() - 1).getDynamicItemCommon().id);
        }
    }
}
