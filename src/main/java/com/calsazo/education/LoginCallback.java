package com.calsazo.education;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.DataCallback;

import org.json.JSONObject;

/** A login the backend accepted: its session is kept, then the user's info is loaded. */
final class LoginCallback implements DataCallback {
    final LoginActivity_InputPwd activity;
    final String mobile;

    LoginCallback(LoginActivity_InputPwd activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        UserSession.saveSession(this.activity, result.optString("token"), result.optString("user_id"));
        UserSession.setLastMobile(this.activity, this.mobile);
        this.activity.refreshUser();
    }

    @Override
    public final void onFailure(Object msg) {
        // the backend's message has been shown; no session is kept
    }
}
