/*
 * Handles the reply to the followed-teacher total request. It parses the string result into
 * LearnCircleDynamicFragment's static followedTeacherCount and passes the count to
 * updateFollowedCount. Only while currentTab is 1, it shows the follow hint, either with the count
 * (1 to 5) or, after onNoTeacherFollowed, with the none message.
 */
package com.calsazo.education.fragment;

import android.view.View;

import com.education.studyking.R;
import com.calsazo.education.model.TotalFollowedTeacherModel;
import com.calsazo.education.request.DataCallback;

final class FollowedCountListener implements DataCallback {

    final LearnCircleDynamicFragment fragment;

    FollowedCountListener(LearnCircleDynamicFragment learnCircleDynamicFragment) {
        this.fragment = learnCircleDynamicFragment;
    }

    @Override
    public final void onSuccess(Object response) {
        if (response instanceof TotalFollowedTeacherModel) {
            TotalFollowedTeacherModel model = (TotalFollowedTeacherModel) response;
            if (model.result != null) {
                // parseInt throws before the assignment, so a non-numeric result keeps the
                // previous static count. Every exception in this block is swallowed with no UI
                // change.
                try {
                    LearnCircleDynamicFragment.followedTeacherCount = Integer.parseInt(model.result);

                    LearnCircleDynamicFragment.updateFollowedCount(LearnCircleDynamicFragment.followedTeacherCount);

                    // Example: a result of "3" on tab 1 shows the hint with 3. A result of "8", or
                    // any count on another tab, only updates the count and leaves the hint alone.
                    if (5 >= LearnCircleDynamicFragment.followedTeacherCount && LearnCircleDynamicFragment.followedTeacherCount > 0 && 1 == LearnCircleDynamicFragment.currentTab) {
                        LearnCircleDynamicFragment.followHintLayout.setVisibility(View.VISIBLE);

                        fragment.followHintText.setText(
                                fragment.getString(R.string.dynamic_follow_teacher_amount, LearnCircleDynamicFragment.followedTeacherCount));

                    }
                    else if (0 == LearnCircleDynamicFragment.followedTeacherCount && 1 == LearnCircleDynamicFragment.currentTab) {
                        LearnCircleDynamicFragment.onNoTeacherFollowed();

                        LearnCircleDynamicFragment.followHintLayout.setVisibility(View.VISIBLE);
                        fragment.followHintText.setText(fragment
                                .getString(R.string.dynamic_follow_teacher_none));
                    }
                }
                catch (Exception ex) {
                }
            }
        }

    }

    /**
     * Failures are ignored, so the count and hint keep their previous state.
     */
    @Override
    public final void onFailure(Object errorCode) {
    }
}
