package com.calsazo.education.request;

import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Hands an answer of the backend to ApiClient's callback in the form the request's callers read:
 * WHOLE the answer itself whatever its status; RESULT the result (or its model) on status 0, else
 * the msg after a toast; SALT result.salt_code on status 0, else the msg; STATUS the result on
 * status 0, else the status as text after a toast of the msg, and null when the request failed.
 */
class ApiAnswerHandler extends AsyncHttpResponseHandler {
    static final int WHOLE = 0;
    static final int RESULT = 1;
    static final int SALT = 2;
    static final int STATUS = 3;

    final BaseRequester requester;
    final int form;
    final Class<?> model;

    ApiAnswerHandler(BaseRequester requester, int form) {
        this(requester, form, null);
    }

    ApiAnswerHandler(BaseRequester requester, int form, Class<?> model) {
        this.requester = requester;
        this.form = form;
        this.model = model;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        JSONObject json;
        try {
            json = new JSONObject(bytes == null ? "" : new String(bytes, "UTF-8"));
        } catch (Exception e) {
            requester.report(false, "解析错误");
            return;
        }
        int status = json.optInt("status", -1);
        if (form == WHOLE) {
            requester.report(true, json);
        } else if (status == 0) {
            Object result = json.opt("result");
            if (form == SALT) {
                result = json.optJSONObject("result").optString("salt_code");
            } else if (model != null && result != null) {
                result = new Gson().fromJson(result.toString(), model);
            }
            requester.report(true, result == JSONObject.NULL ? null : result);
        } else if (form == SALT) {
            requester.report(false, json.optString("msg"));
        } else {
            ToastUtil.show(requester.context, json.optString("msg"));
            requester.report(false, form == STATUS ? String.valueOf(status) : json.optString("msg"));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        requester.report(false, form == STATUS ? null : requester.context.getString(R.string.network_error));
    }
}
