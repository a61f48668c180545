/*
 * The constructor assigns none of the nine fields, so each stays null until set from outside.
 */
package com.calsazo.education.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a teacher-rank row. */
final class RecommendTeacherViewHolder {
    TextView numberTv;
    TextView nameTv;
    TextView subjectTv;
    TextView gradeTv;
    TextView attentionCountTv;
    ImageView goldLabelImg;
    ImageView avatarImg;
    ImageView orgLabelImg;
    Button attentionBtn;

    RecommendTeacherViewHolder(RecommendTeacherAdapter adapter) {
    }
}
