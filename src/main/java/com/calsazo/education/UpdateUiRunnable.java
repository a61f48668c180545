package com.calsazo.education;

import android.view.View;

/** Shows the unread message count on the answer-for-points screen's menu button, hidden at 0. */
final class UpdateUiRunnable implements Runnable {
    final AnswerEarnScoresActivity activity;

    UpdateUiRunnable(AnswerEarnScoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.numberTip == null) {
            return;
        }
        activity.numberTip.setText(String.valueOf(activity.unreadCount));
        activity.numberTip.setVisibility(activity.unreadCount > 0 ? View.VISIBLE : View.GONE);
    }
}
