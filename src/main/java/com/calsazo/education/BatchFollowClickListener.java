/*
 * Takes the ids of the teachers the list shows as not followed and asks the backend to follow them
 * all in one call.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.fragment.TeacherFragment;
import com.calsazo.education.request.TeacherApi;

import java.util.LinkedList;

/** Follows every teacher the batch-follow list shows that the user does not follow yet. */
final class BatchFollowClickListener implements View.OnClickListener {
    final RecommendTeacherActivity activity;

    BatchFollowClickListener(RecommendTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TeacherFragment list = activity.teacherFragment.getTeacherFragment();
        LinkedList<String> ids = list.getUnfollowedIds();
        // With every teacher already followed, no request is made.
        if (!ids.isEmpty()) {
            TeacherApi api = new TeacherApi(activity);
            // The list fragment is the callback, so the follow answer goes back to the list that
            // gave the ids.
            api.setCallback(list);
            api.followTeachers(ids);
        }
    }
}
