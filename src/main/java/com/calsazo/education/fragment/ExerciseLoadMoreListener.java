package com.calsazo.education.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** The last book coming into view loads the next page, unless a page is loading. */
final class ExerciseLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final TeacherExerciseBookFragment fragment;

    ExerciseLoadMoreListener(TeacherExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        if (!fragment.isLoading && TeacherExerciseBookFragment.markLoading(fragment)) {
            TeacherExerciseBookFragment.loadPage(fragment, fragment.pageNo);
        }
    }
}
