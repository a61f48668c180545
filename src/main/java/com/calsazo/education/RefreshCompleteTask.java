/*
 * Tells the pull-to-refresh teacher list on RequestTeacherChoiceActivity that its refresh has
 * finished.
 */
package com.calsazo.education;

/** Ends the pull on the explanations list. */
final class RefreshCompleteTask implements Runnable {
    final RequestTeacherChoiceActivity activity;

    RefreshCompleteTask(RequestTeacherChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.teacherListView.onRefreshComplete();
    }
}
