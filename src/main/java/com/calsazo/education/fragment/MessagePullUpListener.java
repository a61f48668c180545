package com.calsazo.education.fragment;

import android.database.Cursor;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Reaching the end of the message list fetches the messages older than the oldest shown. */
final class MessagePullUpListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final MessageListFragment fragment;

    MessagePullUpListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        Cursor cursor = fragment.messageAdapter == null ? null : fragment.messageAdapter.getCursor();
        if (cursor != null && cursor.moveToLast()) {
            fragment.requestMessages(false, fragment.messageType, cursor.getLong(cursor.getColumnIndex("_id")), false);
        }
    }
}
