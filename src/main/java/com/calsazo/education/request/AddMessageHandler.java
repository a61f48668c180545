/*
 * Turns the backend's reply to adding a teacher-page message into a call on the shared
 * TeacherApi's callback, and shows a toast with the reason when the add was refused.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.MessageAddFailedModel;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** Hands the added message to onSuccess, or a MessageAddFailedModel with the reason to onFailure. */
final class AddMessageHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;

    AddMessageHandler(TeacherApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        MessageAddFailedModel failed = new MessageAddFailedModel();
        try {
            // Null bytes become "", which JSONObject rejects, so the catch sets the parse-error
            // text.
            JSONObject json = new JSONObject(bytes == null ? "" : new String(bytes));
            // Only status 0 counts as added. The message is parsed from result, and the return
            // skips the toast and the failure report.
            if (json.getInt("status") == 0) {
                api.callback.onSuccess(new Gson().fromJson(json.getJSONObject("result").toString(), TeacherMessageListItem.class));
                return;
            }
            // optString gives an empty msg rather than throwing when the key is absent.
            failed.msg = json.optString("msg");
        } catch (Exception e) {
            failed.msg = "解析错误";
        }
        ToastUtil.show(api.context, failed.msg);
        api.callback.onFailure(failed);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        MessageAddFailedModel failed = new MessageAddFailedModel();
        // Transport failures get the network-error text and no toast.
        failed.msg = api.context.getString(R.string.network_error);
        api.callback.onFailure(failed);
    }
}
