package com.calsazo.education;

import android.view.View;

/** After a reply is deleted: the "no replies" hint shows again once none are left. */
final class ReplyDeletedRunnable implements Runnable {
    final CircleDetailActivity activity;

    ReplyDeletedRunnable(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.emptyListLayout.setVisibility(activity.postModel.postCommentCount == 0 ? View.VISIBLE : View.GONE);
    }
}
