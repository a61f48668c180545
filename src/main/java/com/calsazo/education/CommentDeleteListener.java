/*
 * Passes a comment's id and list position to the dynamic detail's remove dialog when its delete
 * control is tapped; the removal itself is left to that dialog.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherMessageMo;

/** A tap on a comment's delete asks whether to remove it. */
final class CommentDeleteListener implements View.OnClickListener {
    final DynamicTeacherCommentAdapter adapter;
    final DynamicTeacherMessageMo item;
    /**
     * The row index fixed at construction and passed on unchanged.
     */
    final int position;

    CommentDeleteListener(DynamicTeacherCommentAdapter adapter, DynamicTeacherMessageMo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        DynamicTeacherDetailActivity.showRemoveDialog(adapter.activity, item.id, position);
    }
}
