package com.calsazo.education;

/** Ends the list's pull once it has shown, when there was no network to load with. */
final class RetryRunnable implements Runnable {
    final CircleFragment fragment;

    RetryRunnable(CircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.onRefreshComplete();
    }
}
