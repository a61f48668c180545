package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

import org.json.JSONObject;

/** Keeps the code the user was invited with as the screen's result. */
final class InviteInfoListener implements DataCallback {
    final InviteInputActivity activity;

    InviteInfoListener(InviteInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.result = ((JSONObject) data).optString("invitedCode", null);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
