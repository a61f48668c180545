package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

/** The login name is the user's now: the grade is saved and the completed profile loaded. */
final class LoginNameCallback implements DataCallback {
    final SettingAfterRegActivity activity;

    LoginNameCallback(SettingAfterRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.loadUserInfo();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
