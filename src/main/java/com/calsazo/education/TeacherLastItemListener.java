package com.calsazo.education;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Reaching the end of the explanations list loads the next page. */
final class TeacherLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final RequestTeacherChoiceActivity activity;

    TeacherLastItemListener(RequestTeacherChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLastItemVisible() {
        RequestTeacherChoiceActivity.loadMoreTeachers(activity);
    }
}
