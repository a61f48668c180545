/*
 * Relays content changes to the one listener set with setChangeListener. The handler on the main
 * looper makes onChange, and therefore the listener, run on the main thread.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** Watches the question history and tells the list's change listener. */
public class ProblemContentObserver extends ContentObserver {
    ProblemChangeListener changeListener;

    public ProblemContentObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
    }

    public final void setAdapter(HistoryAdapter adapter) {
    }

    public final void setChangeListener(ProblemChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onChange(boolean selfChange) {
        // With no listener set, changes are ignored.
        if (changeListener != null) {
            changeListener.onProblemChanged();
        }
    }
}
