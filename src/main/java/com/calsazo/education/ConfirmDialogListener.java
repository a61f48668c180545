package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.widget.ConfirmCancelListener;

/** The followed-teacher dialog of the teacher home: 查看我的老师 opens the user's teachers. */
final class ConfirmDialogListener implements ConfirmCancelListener {
    final TeacherDetailActivity activity;

    ConfirmDialogListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.startActivity(new Intent(activity, MyTeacherActivity.class));
    }

    @Override
    public final void onCancel() {
    }
}
