/*
 * Finishes an un-like request on a teacher post detail. On success it makes the post likable
 * again, lowers the stored like count by one and shows the new count with a gray heart. A failure
 * leaves the model and views unchanged.
 */
package com.calsazo.education;

import android.widget.ImageView;
import android.widget.TextView;

import com.education.studyking.R;
import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.request.DataCallback;

final class CancelUpVoteCallback implements DataCallback {
    final DynamicTeacherDetailActivity activity;

    final DynamicTeacherDetailMo detail;
    final TextView countView;
    final ImageView iconView;

    CancelUpVoteCallback(DynamicTeacherDetailActivity activity,
            DynamicTeacherDetailMo detail, TextView countView, ImageView iconView) {
        super();
        this.activity = activity;
        this.detail = detail;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public void onSuccess(Object object) {
        detail.canUpVote = true;

        // A null count is taken as 0 before one is subtracted. For example, 5 becomes 4, and that
        // value is written back so the next like or un-like starts from it.
        int count = (detail.countUpVote == null ? 0 : detail.countUpVote) - 1;
        detail.countUpVote = count;

        countView.setText(String.valueOf(count));
        iconView.setImageResource(R.drawable.heart_gray);
    }

    @Override
    public void onFailure(Object object) {
    }
}
