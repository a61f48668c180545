package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.model.TotalFollowedTeacherModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The dynamics: lists of them, one with its comments, comments added and removed, up-votes, and the
 * user's own published ones. type is the list load asks for: 1 the learning circle, 2 the user's own.
 */
public final class DynamicLoader extends BaseRequester {
    final int type;

    public DynamicLoader(Context context, int type) {
        super(context);
        this.type = type;
    }

    /** A dynamic about an item (a followed teacher 52, a bought book 53, a new friend 54) with the user's words. */
    public final void publish(String itemType, String itemId, String content) {
        send("publish", params("itemType", itemType, "itemId", itemId, "content", content),
                new ModelResponseHandler(this, Object.class));
    }

    private void send(String op, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, "https://api.teaching-service.example:3000/api/dynamic/" + op, params, handler);
    }

    /** A page of pageSize dynamics after pageId (null: the first): the teacher's, or of this loader's type. */
    public final void load(int pageSize, String teacherId, String pageId) {
        send("list", params("type", "" + type, "pageSize", "" + pageSize, "teacherId", teacherId, "pageId", pageId),
                new ModelResponseHandler(this, DynamicMode.class));
    }

    /** How many teachers the user follows. */
    public final void loadFollowedCount() {
        send("followedTeacherCount", params(), new ModelResponseHandler(this, TotalFollowedTeacherModel.class));
    }

    public final void requestDynamic(String id, String userId) {
        send("detail", params("id", id, "userId", userId), new ModelResponseHandler(this, DynamicMode.class));
    }

    /** The comments after maxId ("0": from the first). */
    public final void requestComments(String dynamicId, String userId, String maxId) {
        send("comments", params("dynamicId", dynamicId, "userId", userId, "maxId", maxId), new DynamicCommentHandler(this, null));
    }

    public final void addComment(String dynamicId, String userId, Long replyToId, String content) {
        send("addComment", params("dynamicId", dynamicId, "userId", userId,
                "replyToId", replyToId == null ? null : "" + replyToId, "content", content), new DynamicCommentHandler(this, "Add"));
    }

    public final void removeComment(String commentId, String userId) {
        send("removeComment", params("commentId", commentId, "userId", userId), new DynamicCommentHandler(this, "Remove"));
    }

    public final void upVote(String dynamicId, String userId) {
        send("upVote", params("dynamicId", dynamicId, "userId", userId), new ModelResponseHandler(this, Object.class));
    }

    public final void cancelUpVote(String dynamicId, String userId) {
        send("cancelUpVote", params("dynamicId", dynamicId, "userId", userId), new ModelResponseHandler(this, Object.class));
    }
}
