/*
 * Turns the answer of each comment request into one call on the loader's callback, which it calls
 * directly, so that callback must be set before the request is sent. A null op marks a page of
 * comments; any other op marks an add or a remove.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.DynamicTeacherMessageArrMo;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answers of DynamicLoader's comment requests: a page of comments goes on as its list; a comment
 * added or removed (op "Add" / "Remove") as op + "Success", or op + "Fail" after the reason's toast.
 */
final class DynamicCommentHandler extends AsyncHttpResponseHandler {
    final DynamicLoader loader;
    final String op;

    DynamicCommentHandler(DynamicLoader loader, String op) {
        this.loader = loader;
        this.op = op;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String answer = bytes == null ? "" : new String(bytes);
        // It stays the parse-error text when the JSON can't be read, so the toast and the failure
        // show it.
        String msg = "解析错误";
        Object result = null;
        try {
            JSONObject json = new JSONObject(answer);
            if (json.getInt("status") == 0) {
                // With op "Add" and status 0 this gives "AddSuccess". Without an op it is the
                // parsed page's result list, which may be null and then goes to onFailure below.
                result = op != null ? op + "Success" : new Gson().fromJson(answer, DynamicTeacherMessageArrMo.class).result;
            }
            msg = json.optString("msg");
        } catch (Exception e) {
        }
        if (result != null) {
            loader.callback.onSuccess(result);
            return;
        }
        ToastUtil.show(loader.context, msg);
        loader.callback.onFailure(op != null ? op + "Fail" : msg);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        loader.callback.onFailure(op != null ? op + "Fail" : loader.context.getString(R.string.network_error));
    }
}
