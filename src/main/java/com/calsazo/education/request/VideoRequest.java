package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.model.VideoCommentListModel;
import com.calsazo.education.model.VideoListModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** The video lists: a chapter's videos (a VideoListModel) and a page of a video's comments (a VideoCommentListModel). */
public final class VideoRequest extends BaseRequester {
    static final String VIDEO_API = "https://api.teaching-service.example:3000/api/video/";

    public VideoRequest(Context context) {
        super(context);
    }

    /** type 1: the videos of the chapter courseId. */
    public final void loadVideos(int type, int courseId) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        params.put("chapterId", String.valueOf(courseId));
        HttpHelper.request(this.context, true, VIDEO_API + "chapterVideos", params,
                new ModelResponseHandler(this, VideoListModel.class));
    }

    /** Page pageNo (from 1) of the comments on videoId, newest first. */
    public final void loadComments(String videoId, int pageNo) {
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("page", String.valueOf(pageNo));
        HttpHelper.request(this.context, true, VIDEO_API + "comments", params,
                new ModelResponseHandler(this, VideoCommentListModel.class));
    }
}
