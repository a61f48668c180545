package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one video comment row. */
final class CommentViewHolder {
    ImageView avatarImg;
    TextView nameTv;
    TextView contentTv;
    ImageView genderImg;
    TextView timeTv;

    CommentViewHolder(CommentCursorAdapter adapter) {
    }
}
