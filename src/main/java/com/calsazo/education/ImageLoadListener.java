/*
 * Reacts to the large picture's load: on success the bitmap is kept on the viewer and shown; on
 * failure the bar goes and a toast appears.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.view.View;

import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Swaps the viewer's progress bar for the picture once it is loaded, and keeps the bitmap to recycle. */
final class ImageLoadListener implements ImageLoadingListener {
    final CWSeeImageActivity activity;

    ImageLoadListener(CWSeeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * After a failure the large view keeps its old visibility and no bitmap is stored, so only the
     * toast remains.
     */
    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingBar.setVisibility(View.GONE);
        ToastUtil.show(activity, "图片加载失败");
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Stored before the views switch, so the viewer holds the bitmap as soon as the picture is
        // shown.
        activity.bitmap = loadedImage;
        activity.loadingBar.setVisibility(View.GONE);
        // Shown only here, once a bitmap exists.
        activity.largeImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
