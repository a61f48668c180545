package com.calsazo.education;

import android.view.View;

/** A long press on a comment row is taken, so that it does not count as a tap. */
final class CommentLongClickListener implements View.OnLongClickListener {
    CommentLongClickListener(DynamicTeacherCommentAdapter adapter) {
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
