package com.calsazo.education.request;

import com.education.studyking.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Answer of the picture upload: status 0 hands result.url to the request's listener, any other
 * status its msg, a failed request the network error.
 */
final class UploadImageHandler extends AsyncHttpResponseHandler {
    final TopicListRequest request;

    UploadImageHandler(TopicListRequest request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        String url = null;
        String msg = "解析错误";
        try {
            JSONObject json = new JSONObject(bytes == null ? "" : new String(bytes, "UTF-8"));
            if (json.getInt("status") == 0) {
                url = json.getJSONObject("result").getString("url");
            } else {
                msg = json.optString("msg");
            }
        } catch (Exception e) {
            // msg stays "解析错误"
        }
        if (url != null) {
            request.listener.onSuccess(url);
        } else {
            request.listener.onFailure(msg);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        request.listener.onFailure(request.context.getString(R.string.network_error));
    }
}
