package com.calsazo.education;

import android.view.View;

/** A long press on a comment row is taken, so that it does not count as a tap. */
final class CommentLongClickListener implements View.OnLongClickListener {
    final DynamicTeacherCommentAdapter adapter;

    CommentLongClickListener(DynamicTeacherCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
