package com.calsazo.education;

import com.calsazo.education.request.DataCallback;
import com.calsazo.education.widget.VerifyCodeDialog;
import com.calsazo.util.ToastUtil;

import org.json.JSONObject;

/**
 * The salt code for registering the screen's mobile: kept, and the code is sent through
 * VerifyCodeDialog, whose listener this also is: once sent, the resend countdown runs.
 */
final class SendCodeCallback implements DataCallback, VerifyCodeDialog.OnCodeSentListener {
    final Register_HaveMobile activity;

    SendCodeCallback(Register_HaveMobile activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        if (json.optInt("status", -1) != 0) {
            ToastUtil.show(this.activity, json.optString("msg"));
            return;
        }
        this.activity.token = json.optJSONObject("result").optString("salt_code");
        new VerifyCodeDialog(this.activity, this, this.activity.getIntent().getStringExtra("mobile"), 1).show();
    }

    @Override
    public final void onFailure(Object msg) {
        ToastUtil.show(this.activity, (String) msg);
    }

    @Override
    public final void onCodeSent(String saltCode) {
        this.activity.token = saltCode;
        Register_HaveMobile.startResendCountdown(this.activity);
    }
}
