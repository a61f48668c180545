package com.calsazo.education;

import android.view.View;

import com.education.studyking.R;

/** Hides the teacher home's floating bar until the profile is scrolled past (topBarShowY). */
final class TopBarPostTask implements Runnable {
    final TeacherDetailActivity activity;

    TopBarPostTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.topBar.setVisibility(View.INVISIBLE);
        activity.topBarShowY = activity.findViewById(R.id.introduce).getTop();
    }
}
