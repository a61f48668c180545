// The app's own response handler (kept in loopj's package): hands both callbacks on to the inner handler.
package com.loopj.android.http;

import android.content.Context;

import org.apache.http.Header;

public class XXBHttpResponseHandler extends AsyncHttpResponseHandler {

    private final Context context;
    private final AsyncHttpResponseHandler inner;

    public XXBHttpResponseHandler(Context context, AsyncHttpResponseHandler inner) {
        this.context = context;
        this.inner = inner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        inner.onSuccess(statusCode, headers, body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        inner.onFailure(statusCode, headers, body, error);
    }
}
