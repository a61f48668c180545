package com.calsazo.education;

import com.calsazo.education.data.ProblemChangeListener;

/** Tells the history's host that the lines (and so the picked ones) changed. */
final class AllHistoryChangeListener implements ProblemChangeListener {
    final AllHistoryFragment fragment;

    AllHistoryChangeListener(AllHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProblemChanged() {
        if (fragment.callback != null) {
            fragment.callback.onFailure(null);
        }
    }
}
