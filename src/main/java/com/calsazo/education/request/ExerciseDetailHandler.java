/*
 * Decodes the exercise-detail response into an ExerciseBookDetailModel with Gson and passes it to
 * the owning TeacherApi's callback when status is 0. Otherwise it shows the server message as a
 * toast, and on HTTP failure it reports the network_error string.
 */
package com.calsazo.education.request;

import com.education.studyking.R;
import com.google.gson.Gson;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import com.calsazo.util.ToastUtil;

final class ExerciseDetailHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    ExerciseDetailHandler(TeacherApi api) { this.api = api; }


    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // A null body becomes "". Gson then yields a null model, so reading model.status throws
        // and the catch reports the parse-error message instead.
        String result = bytes == null ? "" : new String(bytes);
        Gson gson = new Gson();
        try {
            ExerciseBookDetailModel model = gson.fromJson(result, ExerciseBookDetailModel.class);
            if (api.callback != null) {
                // A non-zero status only shows a toast and gives the callback neither success nor
                // failure. With no callback set, not even the toast appears.
                if (model.status == 0) {
                    api.callback.onSuccess(model);
                } else {
                    ToastUtil.show(api.context, model.msg);
                }
            }
        } catch (Exception e) {
            if (api.callback != null) {
                api.callback.onFailure("解析错误");
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        if (api.callback != null) {
            api.callback.onFailure(api.context.getResources().getString(R.string.network_error));
        }
    }
}
