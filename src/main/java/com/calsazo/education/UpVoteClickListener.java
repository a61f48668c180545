/*
 * Toggles the user's up-vote on a teacher dynamic when the heart is tapped, choosing between the
 * activity's static up-vote and cancel calls.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.DynamicTeacherDetailMo;

/** A tap on the heart up-votes the dynamic, or cancels the user's up-vote. */
final class UpVoteClickListener implements View.OnClickListener {
    final DynamicTeacherDetailActivity activity;
    final DynamicTeacherDetailMo detail;

    UpVoteClickListener(DynamicTeacherDetailActivity activity, DynamicTeacherDetailMo detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        // The branch follows canUpVote as it stands at the tap; the next tap goes the other way
        // only once that flag on this same detail changes. Both calls get the count text and icon
        // views.
        if (detail.canUpVote) {
            DynamicTeacherDetailActivity.upVote(activity, detail, activity.tvUpVote, activity.ivUpVoteIcon);
        } else {
            DynamicTeacherDetailActivity.cancelUpVote(activity, detail, activity.tvUpVote, activity.ivUpVoteIcon);
        }
    }
}
