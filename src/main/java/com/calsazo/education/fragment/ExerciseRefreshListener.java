/*
 * Pages a friend's exercise books from pull gestures: both pulls call loadExerciseList with the
 * friend id, a page number as text and a page size of 10, and the fragment's pageIndex holds the
 * page the next pull up asks for.
 */
package com.calsazo.education.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A friend's exercise books: pulled down, page 1 again; pulled up, the next page. */
final class ExerciseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FriendDetailFragment fragment;

    ExerciseRefreshListener(FriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex goes back to 1 here but is not advanced by this class, so moving to the
        // following page after a load is left to the fragment.
        fragment.pageIndex = 1;
        fragment.loadExerciseList(fragment.friendId, "1", "10");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadExerciseList(fragment.friendId, String.valueOf(fragment.pageIndex), "10");
    }
}
