package com.calsazo.education;

/** The slide thread: every 3 s moves the banner on a page while the entry screen runs. */
final class AutoSlideRunnable implements Runnable {
    final EnterActivity activity;

    AutoSlideRunnable(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.running) {
            activity.advanceSlide();
            activity.handler.sendEmptyMessage(0);
        }
    }
}
