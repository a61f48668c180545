package com.calsazo.education;

import android.app.Activity;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;

/**
 * The signed-in user's info: kept, and the login screen closes with OK. A session whose user can't
 * be loaded is dropped (logged out).
 */
final class LogoutCallback implements DataCallback {
    final LoginActivity_InputPwd activity;

    LogoutCallback(LoginActivity_InputPwd activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object info) {
        UserSession.setUserInfo(this.activity, (UserInfo) info);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public final void onFailure(Object msg) {
        UserSession.clearSession(this.activity);
    }
}
