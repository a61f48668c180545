// Stand-in for loopj's BinaryHttpResponseHandler (Android Asynchronous Http Client):
// hands the answer on to the short onSuccess(int, byte[]) / onFailure(Throwable, byte[]).
package com.loopj.android.http;

import org.apache.http.Header;

public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

    public void onSuccess(int statusCode, byte[] data) {
    }

    public void onFailure(Throwable error, byte[] content) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        onSuccess(statusCode, body);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        onFailure(error, body);
    }
}
