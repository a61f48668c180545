package com.calsazo.education;

import android.widget.PopupWindow;

/** The teacher home's menu closed: the next tap builds it again. */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TeacherDetailActivity activity;

    PopupDismissListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.popupMenu = null;
    }
}
