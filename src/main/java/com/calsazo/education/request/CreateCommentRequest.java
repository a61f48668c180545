/*
 * createComment puts the video id, the text and the user answered into params, sets the session
 * token and posts them to VIDEO_API's addComment. A ModelResponseHandler built on this requester
 * takes the answer and reports to the callback set with setCallback, so set the callback before
 * calling.
 */
package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.CreateVideoCommentModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** Sends the user's comment on a video; answers a CreateVideoCommentModel. */
public final class CreateCommentRequest extends BaseRequester {

    public CreateCommentRequest(Context context) {
        super(context);
    }

    /** replyUserId: the user the comment answers, "" for none. */
    public final void createComment(String videoId, String content, String replyUserId) {
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("content", content);
        params.put("replyUserId", replyUserId);
        // The token is set just before the request so this post carries the signed-in user's
        // session; the false here matches the POST flag given to request.
        HttpHelper.setAuthToken(false, UserSession.getToken(this.context));
        HttpHelper.request(this.context, false, VideoRequest.VIDEO_API + "addComment", params,
                new ModelResponseHandler(this, CreateVideoCommentModel.class));
    }
}
