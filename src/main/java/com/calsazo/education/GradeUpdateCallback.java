package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

/** The grade is saved on the backend: the user's info is reloaded. */
final class GradeUpdateCallback implements DataCallback {
    final PersonSetMsgActivity activity;

    GradeUpdateCallback(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        activity.loadUserInfo();
    }

    @Override
    public void onFailure(Object data) {
    }
}
