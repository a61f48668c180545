package com.calsazo.education.request;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands the first page of the replies to a message (with the message replied to) to the callback. */
final class FirstPageReplyHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    final boolean isRefresh;

    FirstPageReplyHandler(TeacherApi api, boolean isRefresh) {
        this.api = api;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        FirstPageMessageHandler.report(api, bytes, isRefresh, false);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        api.callback.onFailure(null);
    }
}
