/*
 * A Runnable that sets the teacher home's empty layout to GONE when it runs, so the hiding can be
 * posted or delayed.
 */
package com.calsazo.education;

import android.view.View;

/** Hides the teacher home's loading view. */
final class EmptyHideTask implements Runnable {
    final TeacherDetailActivity activity;

    EmptyHideTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.emptyLayout.setVisibility(View.GONE);
    }
}
