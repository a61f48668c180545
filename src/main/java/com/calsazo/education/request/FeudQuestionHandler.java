/*
 * Turns the backend's answer to a request for a teacher's explanation into a toast. Status 0 shows
 * a fixed confirmation, and any other status shows the answer's msg. A body that cannot be read,
 * and a failed request, each show a fixed error text.
 */
package com.calsazo.education.request;

import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** Tells the user whether the request to a teacher to explain the question went out. */
final class FeudQuestionHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;

    FeudQuestionHandler(TeacherApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // A null body becomes "", which JSONObject rejects, so it ends in the catch and its
            // parse-error toast.
            JSONObject json = new JSONObject(bytes == null ? "" : new String(bytes));
            // getInt throws when status is missing or not a number, which also lands in the catch.
            // optString gives "" when msg is absent.
            ToastUtil.show(api.context, json.getInt("status") == 0 ? "已请老师讲解，请耐心等待" : json.optString("msg"));
        } catch (Exception e) {
            ToastUtil.show(api.context, "解析错误");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        ToastUtil.show(api.context, api.context.getString(R.string.network_error));
    }
}
