/*
 * Parses a fetched grade list and passes it to the application's onSuccess only when status is 0.
 * A refused status, an unreadable body and a failed request are all dropped without any callback,
 * so the caller hears nothing in those cases.
 */
package com.calsazo.education.request;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.GradeWhole;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Keeps a fetched grade list where the application keeps it (EDUApplication's grade prefs). */
final class GradeListHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;

    GradeListHandler(TeacherApi api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        try {
            // A null body becomes "", which Gson turns into null, and the null check skips it.
            GradeWhole grades = new Gson().fromJson(bytes == null ? "" : new String(bytes), GradeWhole.class);
            if (grades != null && grades.status == 0) {
                EDUApplication.getInstance().onSuccess(grades);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
    }
}
