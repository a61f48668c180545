package com.calsazo.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short messages to the user. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
