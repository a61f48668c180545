package com.calsazo.education.util;

import android.content.Context;
import android.view.View;

/** The load state of a pull-to-refresh list, shown in the footer row under its items (ListStateManager). */
public class PullFooterPresenter<T extends View> extends ListStateManager<T> {
    public PullFooterPresenter(T view, Context context, int type) {
        super(view, context, type);
    }
}
