package com.calsazo.education.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Base of the app's requests: the context they send from and the callback they report to.
 */
public class BaseRequester {
    protected final Context context;
    public DataCallback callback;

    public BaseRequester(Context context) {
        this.context = context;
    }

    /** Params of name/value pairs; a pair whose value is null is left out. */
    static RequestParams params(String... namesAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    public final void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /** Ends the request's loading state; the requests show no loading dialog of their own, so there is none to close. */
    protected final void dismissLoading() {
    }

    /** Hands data to the callback's onSuccess (ok) or onFailure, if there is a callback. */
    final void report(boolean ok, Object data) {
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(data);
        }
    }
}
