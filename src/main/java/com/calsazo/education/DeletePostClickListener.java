/*
 * Binds a topic's model to the author's delete button; a tap passes its post id to the detail
 * activity, which shows the confirm dialog.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.CircleModel;

/** The author's delete button asks before the topic is deleted. */
final class DeletePostClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final CircleModel model;

    DeletePostClickListener(CircleDetailActivity activity, CircleModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        activity.showDeletePostDialog(model.postId);
    }
}
