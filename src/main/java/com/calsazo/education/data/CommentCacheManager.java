package com.calsazo.education.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.calsazo.education.model.VideoComment;
import com.calsazo.education.model.VideoCommentListModel;
import com.calsazo.education.model.VideoItem;

/** The video comments loaded so far, kept in the "video_comment" table while a comment screen is open. */
public final class CommentCacheManager {

    private CommentCacheManager() {
    }

    /** Keeps a page of videoId's comments (a comment loaded again replaces its row) and the video's comment count. */
    public static void save(Context context, String videoId, VideoCommentListModel.Result page) {
        ContentResolver resolver = context.getContentResolver();
        for (VideoComment comment : page.data) {
            resolver.delete(VideoComment.Columns.URI, VideoComment.Columns.POST_ID + " = ?", new String[] {comment.postId});
            ContentValues values = new ContentValues();
            values.put(VideoComment.Columns.POST_ID, comment.postId);
            values.put(VideoComment.Columns.VIDEO_ID, videoId);
            values.put(VideoComment.Columns.USER_ID, comment.userId);
            values.put(VideoComment.Columns.USER_NAME, comment.userName);
            values.put(VideoComment.Columns.USER_AVATAR, comment.userAvatar);
            values.put(VideoComment.Columns.USER_GENDER, comment.userGender);
            values.put(VideoComment.Columns.POST_CONTENT, comment.postContent);
            values.put(VideoComment.Columns.POST_CREATE_TIME, comment.postCreateTime);
            resolver.insert(VideoComment.Columns.URI, values);
        }
        ContentValues count = new ContentValues();
        count.put(VideoItem.Columns.VIDEO_COMMENT_NUM, page.totalNum);
        resolver.update(VideoItem.Columns.URI, count, VideoItem.Columns.VIDEO_ID + " = ?", new String[] {videoId});
    }

    /** Drops every kept comment. */
    public static void clear(Context context) {
        context.getContentResolver().delete(VideoComment.Columns.URI, null, null);
    }
}
