// Stand-in for loopj's AsyncHttpResponseHandler (Android Asynchronous Http Client):
// AsyncHttpClient calls one of these two methods on the main looper.
package com.loopj.android.http;

import org.apache.http.Header;

public abstract class AsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
