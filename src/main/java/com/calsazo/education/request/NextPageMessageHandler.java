/*
 * Sends a next page through FirstPageMessageHandler.report with isRefresh false and isNextPage
 * true, so the receiver appends it. A failed request gives onFailure(null), as for a first page.
 */
package com.calsazo.education.request;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands the next page of a teacher's messages to the callback. */
class NextPageMessageHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;

    NextPageMessageHandler(TeacherApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        FirstPageMessageHandler.report(api, bytes, false, true);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        api.callback.onFailure(null);
    }
}
