package com.calsazo.education.fragment;

import android.database.Cursor;
import android.widget.CursorAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reaching the end of a question list loads the page after the rows shown: my answers by their
 * page counter, the other lists by the time of the last row.
 */
final class PullUpLoadListener implements PullToRefreshBase.OnLastItemVisibleListener {
    static final int PAGE_SIZE = 10;
    final AnswerEarnScoreFragment fragment;

    PullUpLoadListener(AnswerEarnScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        loadNextPage();
    }

    /** False when there is nothing to page after. */
    boolean loadNextPage() {
        if (fragment.listType == 2) {
            fragment.requestReplyCount(fragment.pageIndex, fragment.pageIndex);
            return true;
        }
        CursorAdapter adapter = fragment.listType == 3 ? fragment.myAskAdapter : fragment.answerAdapter;
        Cursor cursor = adapter == null ? null : adapter.getCursor();
        if (cursor == null || !cursor.moveToLast()) {
            return false;
        }
        int shown = cursor.getCount();
        fragment.requestPostList((shown + PAGE_SIZE - 1) / PAGE_SIZE + 1, cursor.getLong(cursor.getColumnIndex("createtime")));
        return true;
    }
}
