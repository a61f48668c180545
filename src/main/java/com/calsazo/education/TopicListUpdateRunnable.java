package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.TopicListModel;

/** After a page of replies: the "no replies" hint shows only while there are none. */
final class TopicListUpdateRunnable implements Runnable {
    final CircleDetailActivity activity;
    final TopicListModel model;

    TopicListUpdateRunnable(CircleDetailActivity activity, TopicListModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void run() {
        boolean none = model.result.isEmpty() && (activity.adapter == null || activity.adapter.getCount() == 0);
        activity.emptyListLayout.setVisibility(none ? View.VISIBLE : View.GONE);
    }
}
