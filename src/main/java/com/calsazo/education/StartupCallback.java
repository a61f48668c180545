package com.calsazo.education;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.MessageCount;
import com.calsazo.education.request.DataCallback;

/**
 * The unread count of one message section for the answer-for-points screen: ask (1) and answer
 * (2) counts are kept in UserSession, and their sum goes on the screen's menu button.
 */
final class StartupCallback implements DataCallback {
    final AnswerEarnScoresActivity activity;
    final int type;

    StartupCallback(AnswerEarnScoresActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onSuccess(Object data) {
        int count = ((MessageCount) data).count;
        if (type == 1) {
            UserSession.setStudyMessageCount(activity, count);
        } else if (type == 2) {
            UserSession.setTeacherMessageCount(activity, count);
        }
        activity.unreadCount = UserSession.getStudyMessageCount(activity) + UserSession.getTeacherMessageCount(activity);
        activity.updateUi();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
