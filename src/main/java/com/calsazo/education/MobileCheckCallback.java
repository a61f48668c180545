/*
 * Checks whether the mobile has an account before asking for a verify code.
 */
package com.calsazo.education;

import com.calsazo.education.request.ApiClient;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/** A mobile with an account gets a new verify code; one without is told so. */
final class MobileCheckCallback implements DataCallback {
    final SetPasswd activity;

    MobileCheckCallback(SetPasswd activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject result = (JSONObject) data;
        // optInt gives 0 when mobile_code is missing, so a reply without it also counts as
        // unregistered.
        if (result.optInt("mobile_code") == 0) {
            ToastUtil.show(this.activity, "该手机号未注册");
            return;
        }
        // A new client is built for each reply, and its callback is set before the request so the
        // code's answer reaches VerifyCodeCallback.
        ApiClient api = new ApiClient(this.activity);
        api.setCallback(new VerifyCodeCallback(this.activity));
        // The mobile is taken from the reply, not from the screen.
        api.requestVerifyCode(result.optString("mobile"), "3");
    }

    @Override
    public final void onFailure(Object msg) {
    }
}
