package com.calsazo.education.data;

import android.content.Context;

import com.calsazo.education.request.VideoRequest;

/** Keeps the local comments of a video in step with the backend. */
public final class CommentStore {

    private CommentStore() {
    }

    /** A comment on videoId reached the backend: the first page of its comments is fetched again into the local table. */
    public static void notifyCommentAdded(Context context, String videoId) {
        VideoRequest request = new VideoRequest(context);
        request.setCallback(new CommentRefreshCallback(context, videoId));
        request.loadComments(videoId, 1);
    }
}
