/*
 * Handles two kinds of tap, chosen by constructor: built with a circle detail activity, it opens
 * that activity's keyboard; built with a comment adapter and item, it aims the dynamic detail's
 * reply at that comment.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherMessageMo;
import com.calsazo.util.ToastUtil;

/** A tap on the reply count opens the keyboard for a reply; a tap on a dynamic's comment answers that comment. */
final class CommentClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    DynamicTeacherCommentAdapter adapter;
    DynamicTeacherMessageMo item;

    CommentClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    CommentClickListener(DynamicTeacherCommentAdapter adapter, DynamicTeacherMessageMo item) {
        // Leaves activity null, so onClick must take the adapter branch for an object built this
        // way.
        this(null);
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (adapter != null) {
            DynamicTeacherDetailActivity detail = adapter.activity;
            detail.replyToId = item.id;
            // A null nickname gives the bare hint 回复.
            detail.mEditCommentInput.setHint("回复" + (item.author.nickname != null ? item.author.nickname : ""));
            ToastUtil.focusInput(detail, detail.mEditCommentInput);
            return;
        }
        activity.showInputKeyboard();
    }
}
