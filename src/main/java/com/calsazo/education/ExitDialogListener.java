package com.calsazo.education;

import com.calsazo.education.widget.ConfirmCancelListener;

/** Leaving a new topic that has text or pictures: confirmed, the topic is dropped. */
final class ExitDialogListener implements ConfirmCancelListener {
    final NewPostActivity activity;

    ExitDialogListener(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }

    @Override
    public final void onCancel() {
    }
}
