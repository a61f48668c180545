/*
 * Carries the views of one comment row, plus the adapter it belongs to; the view fields start null
 * and are filled by whoever builds the row.
 */
package com.calsazo.education;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one comment row of a dynamic. */
final class CommentViewHolder {
    final DynamicTeacherCommentAdapter adapter;
    ImageView avatarView;
    TextView nicknameView;
    TextView contentView;
    TextView createTimeView;
    ImageView genderView;
    ImageView contentImageView;
    LinearLayout deleteLayout;

    CommentViewHolder(DynamicTeacherCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
