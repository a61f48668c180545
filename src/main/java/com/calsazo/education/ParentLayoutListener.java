package com.calsazo.education;

import android.view.ViewTreeObserver;

import com.education.studyking.R;

/** Keeps the teacher home's exerciseScrollY at the top of its exercise books as the layout changes. */
final class ParentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TeacherDetailActivity activity;

    ParentLayoutListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        activity.exerciseScrollY = activity.findViewById(R.id.tab_content).getTop();
    }
}
