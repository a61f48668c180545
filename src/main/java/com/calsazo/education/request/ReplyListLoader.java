/*
 * Loads a question together with one page of its answers from the topic API's detail endpoint,
 * parsed as an AnswerDetailOuterWhole.
 */
package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** A question with a page of its answers (ten a page, oldest first): an AnswerDetailOuterWhole. */
public final class ReplyListLoader extends BaseRequester {

    public ReplyListLoader(Context context) {
        super(context);
    }

    public final void load(int pageNo, String topicId) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageNo));
        params.put("topicId", topicId);
        HttpHelper.setAuthToken(true, UserSession.getToken(this.context));
        // Unlike PostListRequest, no save override is given here, so this class writes no local
        // rows itself.
        HttpHelper.request(this.context, true, PostListRequest.TOPIC_API + "detail", params,
                new AnswerModelHandler(this, AnswerDetailOuterWhole.class, false));
    }
}
