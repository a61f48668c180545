/*
 * Dispatches a teacher-list response. Success parsing is delegated to
 * TeacherApi.handleTeacherListResponse together with the page flag and list type. A network
 * failure builds a TeacherListModel carrying the same flag and type, so the callback can tell
 * which list and which load failed.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.TeacherListModel;
import com.education.studyking.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands a page of a teacher list (type as TeacherApi numbers them) to the requester's callback. */
class TeacherListHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    final boolean isUpdate;
    final int type;

    TeacherListHandler(TeacherApi api, boolean isUpdate, int type) {
        this.api = api;
        this.isUpdate = isUpdate;
        this.type = type;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        TeacherApi.handleTeacherListResponse(api, bytes, isUpdate, type);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        // The failure model echoes isUpdate and type because one callback serves several lists.
        TeacherListModel failedModel = new TeacherListModel();
        failedModel.isUpdate = isUpdate;
        failedModel.type = type;
        failedModel.msg = api.context.getString(R.string.network_error);
        api.callback.onFailure(failedModel);
    }
}
