package com.calsazo.education;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/**
 * The reloaded user's info, school included, is kept in the session, and the screen finishes with
 * result code 20; its caller reads the school from the session.
 */
final class SubmitSchoolCallback implements DataCallback {
    final SchoolFragment fragment;

    SubmitSchoolCallback(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        UserSession.setUserInfo(fragment.activity, (UserInfo) data);
        fragment.activity.setResult(20);
        fragment.activity.finish();
    }

    @Override
    public void onFailure(Object data) {
    }
}
