package com.calsazo.education.request;

/**
 * Where a request or loader reports its result: the parsed model, or what went wrong.
 */
public interface DataCallback {
    void onSuccess(Object data);

    void onFailure(Object data);
}
