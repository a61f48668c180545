/*
 * Reads the JSON status of a message-removal response. On status 0 it passes a MessageRemoveModel
 * carrying the id given at construction to TeacherApi's callback. Otherwise it sends a
 * MessageRemoveFailedModel with a reason.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.MessageRemoveFailedModel;
import com.calsazo.education.model.MessageRemoveModel;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** Hands a MessageRemoveModel of the removed message to onSuccess, or the reason to onFailure. */
final class RemoveMessageHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    final String messageId;

    RemoveMessageHandler(TeacherApi api, String messageId) {
        this.api = api;
        this.messageId = messageId;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        MessageRemoveFailedModel failed = new MessageRemoveFailedModel();
        try {
            // A null body becomes "", which JSONObject rejects, so the catch sets the parse-error
            // reason.
            JSONObject json = new JSONObject(bytes == null ? "" : new String(bytes));
            // getInt throws when status is missing, which also lands in the catch.
            if (json.getInt("status") == 0) {
                MessageRemoveModel removed = new MessageRemoveModel();
                // The id comes from the request, not the response, so the callback can remove
                // exactly the message it asked about.
                removed.messageId = messageId;
                api.callback.onSuccess(removed);
                return;
            }
            // optString yields "" when the server sends no msg.
            failed.msg = json.optString("msg");
        } catch (Exception e) {
            failed.msg = "解析错误";
        }
        // Both refusals and parse errors show a toast. A network failure below does not.
        ToastUtil.show(api.context, failed.msg);
        api.callback.onFailure(failed);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        MessageRemoveFailedModel failed = new MessageRemoveFailedModel();
        failed.msg = api.context.getString(R.string.network_error);
        api.callback.onFailure(failed);
    }
}
