package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.request.DataCallback;

import org.json.JSONObject;

/**
 * What the backend knows of the mobile picks the next step: 1 (an account with a password) the
 * password, 2 (an account without one) setting a password, 0 (no account) registering.
 */
final class MobileCodeCallback implements DataCallback {
    final LoginActivity_InputMobile activity;

    MobileCodeCallback(LoginActivity_InputMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        this.activity.nextButton.setClickable(true);
        int code = ((JSONObject) data).optInt("mobile_code");
        Class<?> next = code == 1 ? LoginActivity_InputPwd.class : code == 2 ? SetPasswd.class : Register_HaveMobile.class;
        Intent intent = new Intent(this.activity, next);
        intent.putExtra("mobile", this.activity.mobile);
        intent.putExtra("issimple", this.activity.simple);
        this.activity.startActivityForResult(intent, 0);
    }

    @Override
    public final void onFailure(Object msg) {
        this.activity.nextButton.setClickable(true);
    }
}
