package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The register answer: 0 keeps the new session (with the user's info, as a login does), opens
 * completing the profile and closes with OK; 2 (the code expired) drops the salt code so that OK
 * asks for a new one; 4 (a wrong code) clears the code; every refusal shows its message.
 */
final class NoMobileRegisterCallback implements DataCallback {
    final Register_NoMobile activity;

    NoMobileRegisterCallback(Register_NoMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        int status = json.optInt("status", -1);
        if (status == 0) {
            JSONObject result = json.optJSONObject("result");
            UserSession.saveSession(this.activity, result.optString("token"), result.optString("user_id"));
            // as after a login, the user's info is kept in the session too
            ApiClient client = new ApiClient(this.activity);
            client.setCallback(new UserInfoListener(this.activity));
            client.requestUserInfo();
            UserSession.setLastMobile(this.activity, this.activity.mobileNumber);
            this.activity.startActivity(new Intent(this.activity, SettingAfterRegActivity.class));
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
            return;
        }
        ToastUtil.show(this.activity, json.optString("msg"));
        if (status == 2) {
            this.activity.token = null;
        } else if (status == 4) {
            this.activity.codeEt.setText("");
        }
    }

    @Override
    public final void onFailure(Object msg) {
        ToastUtil.show(this.activity, (String) msg);
    }
}
