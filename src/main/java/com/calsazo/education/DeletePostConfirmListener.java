/*
 * Carries a topic id into the delete dialog; confirming calls the detail activity's deleteTopic
 * with it, and cancelling does nothing.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmCancelListener;

/** Deletes the topic once confirmed. */
final class DeletePostConfirmListener implements ConfirmCancelListener {
    final CircleDetailActivity activity;
    final String topicId;

    DeletePostConfirmListener(CircleDetailActivity activity, String topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    public final void onConfirm() {
        activity.deleteTopic(topicId);
    }

    @Override
    public final void onCancel() {
    }
}
