/*
 * Parses a teacher-rank response with Gson and sends it to TeacherApi's callback in one of three
 * ways: a parse failure, success on status 0, or the server's message otherwise.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands a page of the teacher rank to the callback; isUpdate marks a first page. */
final class RecommendTeacherHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    final boolean isUpdate;

    RecommendTeacherHandler(TeacherApi api, boolean isUpdate) {
        this.api = api;
        this.isUpdate = isUpdate;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        RecommendTeachers teachers;
        try {
            // A null body becomes an empty string, which Gson parses to null, so it ends in the
            // parse-error branch.
            teachers = new Gson().fromJson(bytes == null ? "" : new String(bytes), RecommendTeachers.class);
        } catch (Exception e) {
            teachers = null;
        }
        if (teachers == null) {
            api.callback.onFailure("解析错误");
        } else if (teachers.status == 0) {
            // The page flag is copied onto the model so the callback knows whether to replace or
            // append.
            teachers.isUpdate = isUpdate;
            api.callback.onSuccess(teachers);
        } else {
            // Only a server-side refusal shows a toast; parse and network failures just report.
            ToastUtil.show(api.context, teachers.msg);
            api.callback.onFailure(teachers);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        api.callback.onFailure(api.context.getString(R.string.network_error));
    }
}
