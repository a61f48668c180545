package com.calsazo.education.request;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands the message summary of a teacher's page (a few latest messages and the counts) to the callback. */
final class MessageSummaryHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;

    MessageSummaryHandler(TeacherApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        FirstPageMessageHandler.report(api, bytes, true, false);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        api.callback.onFailure(null);
    }
}
