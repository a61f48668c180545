package com.calsazo.education.fragment;

import android.database.Cursor;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulls on the message list: down fetches the messages newer than the newest shown (all of the
 * newest page when none is shown), up the ones older than the oldest shown.
 */
final class MessagePullDownListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MessageListFragment fragment;
    /** ids[0]: the newest message id shown when the list was last pulled. */
    final Long[] ids;

    MessagePullDownListener(MessageListFragment fragment, Long[] ids) {
        this.fragment = fragment;
        this.ids = ids;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
        readIds();
        if (ids[0] == null) {
            fragment.requestMessages(false, fragment.messageType, 0, true);
        } else {
            fragment.requestMessages(true, fragment.messageType, ids[0], false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.onRefreshComplete();
        new MessagePullUpListener(fragment).onLastItemVisible();
    }

    /** The list is newest first: its first row holds the newest id. */
    private void readIds() {
        ids[0] = null;
        Cursor cursor = fragment.messageAdapter == null ? null : fragment.messageAdapter.getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            ids[0] = cursor.getLong(cursor.getColumnIndex("_id"));
        }
    }
}
