package com.calsazo.education.request;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Hands an answer of the backend to the requester's callback as a model, parsed from the whole
 * answer or from its result: status 0 goes to onSuccess after save(model), any other status to
 * onFailure with the model (its msg says why), a failed request to onFailure(null).
 */
class AnswerModelHandler extends AsyncHttpResponseHandler {
    final BaseRequester requester;
    final Class<?> modelClass;
    final boolean inResult;

    AnswerModelHandler(BaseRequester requester, Class<?> modelClass, boolean inResult) {
        this.requester = requester;
        this.modelClass = modelClass;
        this.inResult = inResult;
    }

    /** Keeps what was loaded, before the callback hears of it. */
    void save(Object model) {
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        Object model;
        boolean ok;
        try {
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            ok = json.getInt("status") == 0;
            Object part = inResult && ok ? json.get("result") : json;
            model = new Gson().fromJson(part.toString(), modelClass);
        } catch (Exception e) {
            requester.report(false, null);
            return;
        }
        if (ok) {
            save(model);
        }
        requester.report(ok, model);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        requester.report(false, null);
    }
}
