/*
 * Image-loading listener for one video row's picture: when the loader reports a failure, the row's
 * picture gets the default drawable, and every other loading event keeps the base class's empty
 * handling.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.education.studyking.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** A video picture that cannot be loaded shows the default picture instead. */
final class VideoPhotoLoadListener extends SimpleImageLoadingListener {
    final VideoItemViewHolder viewHolder;

    VideoPhotoLoadListener(VideoListAdapter adapter, VideoItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // This sets the background rather than the image, so any image the view still holds is
        // drawn over it.
        this.viewHolder.photoImg.setBackgroundResource(R.drawable.knowledge_default);
    }
}
