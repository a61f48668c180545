package com.calsazo.education.request;

import com.calsazo.education.model.TeacherListModel;
import com.education.studyking.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands a page of the nearby teachers (list type 5) to the requester's callback. */
final class NearbyTeacherHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    final boolean isUpdate;

    NearbyTeacherHandler(TeacherApi api, boolean isUpdate) {
        this.api = api;
        this.isUpdate = isUpdate;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        TeacherApi.handleTeacherListResponse(api, bytes, isUpdate, 5);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        TeacherListModel failedModel = new TeacherListModel();
        failedModel.isUpdate = isUpdate;
        failedModel.type = 5;
        failedModel.msg = api.context.getString(R.string.network_error);
        api.callback.onFailure(failedModel);
    }
}
