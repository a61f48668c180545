/*
 * Holds the looked-up views of one teacher-message row so a recycled row can be bound again
 * without searching for each view; the constructor sets nothing, so every field is null until
 * assigned.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of a teacher-message row. */
final class TeacherMessageViewHolder {
    TextView nameTv;
    ImageView genderImg;
    TextView contentTv;
    ImageView avatarImg;
    TextView teacherLabelTv;
    TextView floorTv;
    ImageView deleteImg;
    TextView replyCountTv;
    LinearLayout replyCountLayout;
    TextView parentMessageTv;
    TextView replyFloorTv;
    TextView timeTv;
    View deleteLine;

    TeacherMessageViewHolder(TeacherMessageAdapter adapter) {
    }
}
