/*
 * Confirming the dialog sends a delete request for the stored reply id through a new
 * TopicListRequest; cancelling does nothing.
 */
package com.calsazo.education;

import com.calsazo.education.request.TopicListRequest;
import com.calsazo.education.widget.ConfirmCancelListener;

/** Deletes my reply once confirmed. */
final class DeleteReplyConfirmListener implements ConfirmCancelListener {
    final CircleDetailActivity activity;
    final String replyId;

    DeleteReplyConfirmListener(CircleDetailActivity activity, String replyId) {
        this.activity = activity;
        this.replyId = replyId;
    }

    @Override
    public final void onConfirm() {
        TopicListRequest request = new TopicListRequest(activity);
        // The activity itself is the callback, so it receives the outcome of the delete.
        request.setCallback(activity);
        request.deleteReply(replyId);
    }

    @Override
    public final void onCancel() {
    }
}
