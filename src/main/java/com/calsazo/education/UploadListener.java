package com.calsazo.education;

/** Redraws the history's upload banners after the uploads changed. */
final class UploadListener implements Runnable {
    final HistoryActivity activity;

    UploadListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshStatus();
    }
}
