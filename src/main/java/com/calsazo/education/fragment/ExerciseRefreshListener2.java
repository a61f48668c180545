/*
 * Maps the two pulls on the teacher's book list to page loads: each first calls markLoading and
 * then loadPage, with page 1 from resetPageNo on a pull down or with the current pageNo on a pull
 * up.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the books down loads them again from page 1, pulling them up loads the next page. */
final class ExerciseRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TeacherExerciseBookFragment fragment;

    ExerciseRefreshListener2(TeacherExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeacherExerciseBookFragment.markLoading(fragment);
        // resetPageNo is called for its result, the page to load. Unlike the last-item listener, a
        // pull starts a load without first checking isLoading.
        TeacherExerciseBookFragment.loadPage(fragment, TeacherExerciseBookFragment.resetPageNo(fragment));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeacherExerciseBookFragment.markLoading(fragment);
        TeacherExerciseBookFragment.loadPage(fragment, fragment.pageNo);
    }
}
