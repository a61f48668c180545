package com.calsazo.education.request;

import android.content.Context;

/**
 * Base of the app's requests: the context they send from and the callback they report to.
 */
public class BaseRequester {
    protected final Context context;
    public DataCallback callback;

    public BaseRequester(Context context) {
        this.context = context;
    }

    public final void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    /** Ends the request's loading state; the requests show no loading dialog of their own, so there is none to close. */
    protected final void dismissLoading() {
    }
}
