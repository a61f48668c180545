/*
 * Connects the pull-to-refresh explanations list to the activity's loaders: a pull down reloads
 * page 1 with the activity's question id and json, and a pull up hands off to the static next-page
 * loader.
 */
package com.calsazo.education;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull down reloads the explanations from page 1, a pull up loads the next page. */
final class TeacherRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RequestTeacherChoiceActivity activity;

    TeacherRefreshListener(RequestTeacherChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The shared page counter is reset before the call, so the request asks for page 1 and the
        // activity's stored page matches it.
        activity.pageNo = 1;
        activity.loadTeachers(activity.questionId, activity.json, activity.pageNo);
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        RequestTeacherChoiceActivity.loadMoreTeachers(activity);
    }
}
