/*
 * Collapses a lesson's description once its text has been laid out; getLineCount reports 0 until
 * the TextView is laid out. Text longer than three lines is cut to three with an end ellipsis, and
 * the expand button and icon are shown in their expand state. Shorter text hides both.
 */
package com.calsazo.education;

import android.text.TextUtils;
import android.view.View;

import com.education.studyking.R;

final class LessonDetailCollapseRunnable implements Runnable {
    final LessonDetailActivity activity;

    LessonDetailCollapseRunnable(LessonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Both branches need expandButton's text to be non-null; if it is null, nothing changes.
        if (this.activity.contentView.getLineCount() > 3 && this.activity.expandButton.getText() != null) {
            this.activity.contentView.setMaxLines(3);
            this.activity.contentView.setEllipsize(TextUtils.TruncateAt.END);
            // The label and icon are reset to the expand state so they match the three-line cut
            // just applied.
            this.activity.expandButton.setText("全文");
            this.activity.expandIcon.setBackgroundResource(R.drawable.icon_expand_all);
            this.activity.expandButton.setVisibility(View.VISIBLE);
            this.activity.expandIcon.setVisibility(View.VISIBLE);
        } else if (this.activity.expandButton.getText() != null) {
            this.activity.expandButton.setVisibility(View.GONE);
            this.activity.expandIcon.setVisibility(View.GONE);
        }
    }
}
