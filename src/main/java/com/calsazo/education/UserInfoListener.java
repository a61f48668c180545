package com.calsazo.education;

import android.app.Activity;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The user's info as the backend's whole answer: its result is kept in the session and, for the
 * profile screen (PersonSetMsgActivity), the answer as its account JSON (passed on to the area
 * screen). The VIP pay screen and the register answers ask for it only to keep it in the session.
 */
final class UserInfoListener implements DataCallback {
    final Activity activity;

    UserInfoListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject answer = (JSONObject) data;
        if (answer.optInt("status", -1) != 0) {
            ToastUtil.show(activity, answer.optString("msg"));
            return;
        }
        if (activity instanceof PersonSetMsgActivity) {
            ((PersonSetMsgActivity) activity).accountJson = answer;
        }
        UserSession.setUserInfo(activity, new Gson().fromJson(answer.optJSONObject("result").toString(), UserInfo.class));
    }

    @Override
    public void onFailure(Object data) {
    }
}
