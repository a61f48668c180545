/*
 * Callback for one video's comment request: on success the data is cast to the comment list model,
 * and the cache stores that page and the video's comment count. On failure the local rows stay as
 * they were.
 */
package com.calsazo.education.data;

import android.content.Context;

import com.calsazo.education.model.VideoCommentListModel;
import com.calsazo.education.request.DataCallback;

/** Keeps the comment page fetched again after a new comment. */
final class CommentRefreshCallback implements DataCallback {
    final Context context;
    final String videoId;

    CommentRefreshCallback(Context context, String videoId) {
        this.context = context;
        this.videoId = videoId;
    }

    @Override
    public final void onSuccess(Object data) {
        CommentCacheManager.save(this.context, this.videoId, ((VideoCommentListModel) data).result);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
