/*
 * Reacts to the question photo's load only on failure, with a toast; start, success and cancel are
 * ignored.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.view.View;

import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Tells the user when the question's photo could not be loaded. */
final class HelpImageLoadingListener implements ImageLoadingListener {
    final SendHelpActivity activity;

    HelpImageLoadingListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * A failed load is the only case that informs the user.
     */
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtil.show(activity, "图片加载失败");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    /**
     * A cancelled load is not a failure here, so no toast is shown.
     */
    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
