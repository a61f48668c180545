package com.calsazo.education.request;

import com.calsazo.education.model.FollowModel;
import com.calsazo.util.ToastUtil;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands the answer to a follow (type 1) or unfollow (type 0) to the callback as a FollowModel. */
class FollowHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    final int type;

    FollowHandler(TeacherApi api, int type) {
        this.api = api;
        this.type = type;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        report(api, bytes, type == 1);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        api.callback.onFailure(api.context.getString(R.string.network_error));
    }

    /** status 0 goes to onSuccess, any other to onFailure after a toast of its msg. */
    static void report(TeacherApi api, byte[] bytes, boolean isFollow) {
        FollowModel model;
        try {
            model = new Gson().fromJson(bytes == null ? "" : new String(bytes), FollowModel.class);
        } catch (Exception e) {
            model = null;
        }
        if (model == null) {
            api.callback.onFailure("解析错误");
        } else if (model.status == 0) {
            model.isFollow = isFollow;
            api.callback.onSuccess(model);
        } else {
            ToastUtil.show(api.context, model.msg);
            api.callback.onFailure(model);
        }
    }
}
