package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** From a teacher without dynamics, on to teachers to follow (RecommendTeacherActivity). */
final class FollowTeacherClickListener implements View.OnClickListener {
    final DynamicTeacherListActivity activity;

    FollowTeacherClickListener(DynamicTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, RecommendTeacherActivity.class));
    }
}
