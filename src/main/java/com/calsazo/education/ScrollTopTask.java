package com.calsazo.education;

/** Scrolls the teacher home to its top. */
final class ScrollTopTask implements Runnable {
    final TeacherDetailActivity activity;

    ScrollTopTask(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scroller.scrollTo(0, 0);
    }
}
