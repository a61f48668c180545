package com.calsazo.education.util;

import android.content.Context;
import android.content.Intent;

import com.calsazo.util.ToastUtil;

/**
 * Stand-in for the share service (WeChat and the like), which cannot run here: a share only says
 * so, and no share screen ever returns a result to finish.
 */
public final class ActivityResultHelper {
    private static ActivityResultHelper instance;

    private final Context context;

    private ActivityResultHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ActivityResultHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityResultHelper(context);
        }
        return instance;
    }

    /** Would hand the content to the service for target; here it only tells the user. */
    public void share(String target, int type, String text, String imageUrl, String url) {
        ToastUtil.show(context, "没有分享服务，无法分享到" + target);
    }

    /** Would finish a share from its screen's result; no share screen runs here, so nothing is left to do. */
    public void handleResult(int requestCode, int resultCode, Intent data, String text) {
    }
}
