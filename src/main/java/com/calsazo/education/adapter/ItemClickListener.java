/*
 * Opens the reply screen of a teacher message row through TeacherMessageActivity.openReply,
 * passing the teacher id, message id and floor. The adapter's context must be an Activity for the
 * cast to succeed.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.TeacherMessageActivity;
import com.calsazo.education.model.TeacherMessageListItem;

/** Opens the replies to the row's message. */
final class ItemClickListener implements View.OnClickListener {
    final TeacherMessageAdapter adapter;
    final TeacherMessageListItem item;

    ItemClickListener(TeacherMessageAdapter adapter, TeacherMessageListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        TeacherMessageActivity.openReply((Activity) adapter.context, item.teacherId, item.id, item.floor);
    }
}
