/*
 * Finishes a like request on a teacher post detail. On success it marks the post as no longer
 * likable, raises the stored count by one and shows it with a red heart. A failure changes
 * nothing.
 */
package com.calsazo.education;

import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.request.DataCallback;

final class UpVoteCallback implements DataCallback {
    final DynamicTeacherDetailActivity activity;

    final DynamicTeacherDetailMo detail;
    final TextView countView;
    final ImageView iconView;

    UpVoteCallback(DynamicTeacherDetailActivity activity,
            DynamicTeacherDetailMo detail, TextView countView, ImageView iconView) {
        super();
        this.activity = activity;
        this.detail = detail;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public void onSuccess(Object object) {
        detail.canUpVote = false;
        // A null count is taken as 0, so the first like shows 1. The new count is written back to
        // the model for later toggles.
        int count = detail.countUpVote == null ? 0 : detail.countUpVote;

        count = count + 1;
        detail.countUpVote = count;

        countView.setText(String.valueOf(count));
        iconView.setImageResource(R.drawable.heart_red);
    }

    @Override
    public void onFailure(Object object) {
    }
}
