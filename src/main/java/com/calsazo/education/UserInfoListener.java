package com.calsazo.education;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.request.DataCallback;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The user's info as the backend's whole answer: kept as the screen's account JSON (passed on to
 * the area screen) and, its result, in the session.
 */
final class UserInfoListener implements DataCallback {
    final PersonSetMsgActivity activity;

    UserInfoListener(PersonSetMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject answer = (JSONObject) data;
        if (answer.optInt("status", -1) != 0) {
            ToastUtil.show(activity, answer.optString("msg"));
            return;
        }
        activity.accountJson = answer;
        UserSession.setUserInfo(activity, new Gson().fromJson(answer.optJSONObject("result").toString(), UserInfo.class));
    }

    @Override
    public void onFailure(Object data) {
    }
}
