package com.calsazo.education.data;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.CursorAdapter;

/** Brings a list up to date whenever its table changes: the adapter's cursor is queried again, and its list told. */
abstract class RequeryObserver extends ContentObserver {
    CursorAdapter adapter;

    RequeryObserver() {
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
            adapter.notifyDataSetChanged();
        }
    }
}
