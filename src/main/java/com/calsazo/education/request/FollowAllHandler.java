package com.calsazo.education.request;

import com.education.studyking.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands the answer to a follow-all to the callback as a FollowModel of the teachers now followed. */
final class FollowAllHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;

    FollowAllHandler(TeacherApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        FollowHandler.report(api, bytes, true);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        api.callback.onFailure(api.context.getString(R.string.network_error));
    }
}
