package com.calsazo.education;

import com.calsazo.education.widget.ConfirmCancelListener;

/** "发送请求" sends the request for a teacher's explanation; "取消请求" does nothing. */
final class RandomTeacherDialogListener implements ConfirmCancelListener {
    final RequestTeacherChoiceActivity activity;

    RandomTeacherDialogListener(RequestTeacherChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        RequestTeacherChoiceActivity.requestRandomTeacher(activity);
    }

    @Override
    public final void onCancel() {
    }
}
