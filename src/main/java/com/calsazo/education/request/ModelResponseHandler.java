package com.calsazo.education.request;

import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Parses an answer of the backend into the requester's model: status 0 goes to onSuccess with the
 * model, any other status to onFailure with its msg, a failed request with the network error.
 */
class ModelResponseHandler extends AsyncHttpResponseHandler {
    final BaseRequester requester;
    final Class<?> modelClass;

    ModelResponseHandler(BaseRequester requester, Class<?> modelClass) {
        this.requester = requester;
        this.modelClass = modelClass;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String result = bytes == null ? "" : new String(bytes);
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("status") == 0) {
                requester.report(true, new Gson().fromJson(result, modelClass));
            } else {
                String msg = json.optString("msg");
                ToastUtil.show(requester.context, msg);
                requester.report(false, msg);
            }
        } catch (Exception e) {
            requester.report(false, "解析错误");
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        requester.report(false, requester.context.getString(R.string.network_error));
    }
}
