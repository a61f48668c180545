/*
 * Holds a comment id for a confirm dialog on DynamicTeacherDetailActivity and passes it to the
 * activity's static removeComment when the user confirms.
 */
package com.calsazo.education;

import com.calsazo.education.widget.ConfirmCancelListener;

/** Removes the comment once the user confirms. */
final class RemoveConfirmListener implements ConfirmCancelListener {
    final DynamicTeacherDetailActivity activity;
    /**
     * The id is captured when the dialog is built, so the comment that was chosen then is the one
     * removed.
     */
    final long commentId;

    RemoveConfirmListener(DynamicTeacherDetailActivity activity, long commentId, int position) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public final void onConfirm() {
        DynamicTeacherDetailActivity.removeComment(activity, commentId);
    }

    @Override
    public final void onCancel() {
    }
}
