package com.calsazo.education.util;

import android.content.Context;

import com.calsazo.education.widget.NoScrollListView;

/** The load state of a NoScrollListView, shown under its rows. */
public class NoScrollListStateManager extends ListStateManager<NoScrollListView> {
    public NoScrollListStateManager(NoScrollListView view, Context context, int type) {
        super(view, context, type);
    }
}
