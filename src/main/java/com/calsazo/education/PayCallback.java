package com.calsazo.education;

import android.content.Context;

/** Told how the backend's check of a payment ends: paid, or a message (with its code) while it is not. */
public interface PayCallback {
    void onPayComplete(Context context);

    void onPayProgress(Context context, String message, int code);
}
