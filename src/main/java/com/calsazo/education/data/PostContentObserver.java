package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.CursorAdapter;

/** Brings a post list up to date whenever the post table changes: its cursor is queried again. */
public final class PostContentObserver extends ContentObserver {
    CursorAdapter adapter;

    public PostContentObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
    }

    public final void setAdapter(CursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onChange(boolean selfChange) {
        if (adapter != null && adapter.getCursor() != null && !adapter.getCursor().isClosed()) {
            adapter.getCursor().requery();
        }
    }
}
