package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

/** The registration code was taken: the login name is checked next. */
final class RegisterCodeCallback implements DataCallback {
    final SettingAfterRegActivity activity;

    RegisterCodeCallback(SettingAfterRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.checkLoginName();
    }

    @Override
    public final void onFailure(Object data) {
    }
}
