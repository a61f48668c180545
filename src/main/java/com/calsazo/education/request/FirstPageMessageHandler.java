/*
 * Parses the backend's answer for a teacher's messages and hands it to the TeacherApi's callback.
 * NextPageMessageHandler also uses report, passing isNextPage true, so the two flags on the model
 * tell a replaced first page from an appended one. A failed request and an unreadable body both
 * reach onFailure with null.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.TeacherMessageListModel;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Hands the first page of a teacher's messages to the callback. */
class FirstPageMessageHandler extends AsyncHttpResponseHandler {
    final TeacherApi api;
    /**
     * Copied onto the model by report, so the receiver knows the page came from a refresh.
     */
    final boolean isRefresh;

    FirstPageMessageHandler(TeacherApi api, boolean isRefresh) {
        this.api = api;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        report(api, bytes, isRefresh, false);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        api.callback.onFailure(null);
    }

    /** A page of messages to onSuccess, marked as asked; a refused one to onFailure after a toast. */
    static void report(TeacherApi api, byte[] bytes, boolean isRefresh, boolean isNextPage) {
        TeacherMessageListModel model;
        try {
            // Gson returns null for "", so a null body gives a null model. Malformed JSON throws
            // and is caught into null as well.
            model = new Gson().fromJson(bytes == null ? "" : new String(bytes), TeacherMessageListModel.class);
        } catch (Exception e) {
            model = null;
        }
        if (model == null) {
            api.callback.onFailure(null);
        } else if (model.status == 0 && model.result != null) {
            model.isRefresh = isRefresh;
            model.isNextPage = isNextPage;
            api.callback.onSuccess(model);
        } else {
            ToastUtil.show(api.context, model.msg);
            api.callback.onFailure(model);
        }
    }
}
