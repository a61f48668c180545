package com.calsazo.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends the app's requests to the backend through one shared client.
 */
public final class HttpHelper {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private HttpHelper() {
    }

    /** The session token goes with every later request as the "token" header. */
    public static void setAuthToken(boolean isGet, String token) {
        client.addHeader("token", token == null ? "" : token);
    }

    public static void request(Context context, boolean isGet, String url, RequestParams params,
            AsyncHttpResponseHandler handler) {
        if (isGet) {
            client.get(url, params, handler);
        } else {
            client.post(url, params, handler);
        }
    }
}
