package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.AnswerDetailOuterWhole;
import com.calsazo.education.model.CreatePostData;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/**
 * The answer threads of a question: an answerer's thread (loadAnswers), a new answer (submit), a
 * follow-up in a thread (postReply) and the asker's acceptance of an answer (accept). Sent
 * answers report a CreatePostData. The name says which screen sends ("subject", "answer").
 */
public final class AnswerDetailRequest extends BaseRequester {
    final String name;

    public AnswerDetailRequest(String name, Context context) {
        super(context);
        this.name = name;
    }

    /**
     * A page of the thread of userId's answer, newest first: mode 1 the newest, mode 2 the ones
     * older than lastTimeStamp. replyId names a reply the thread was opened for ("0": none).
     */
    public final void loadAnswers(int mode, String postId, long lastTimeStamp, String userId, String replyId) {
        RequestParams params = new RequestParams();
        params.put("topicId", postId);
        params.put("userId", userId);
        params.put("lastTime", String.valueOf(mode == 1 ? 0 : lastTimeStamp));
        params.put("replyId", replyId);
        send(true, "thread", params, AnswerDetailOuterWhole.class);
    }

    /** A new answer to the question subjectId. */
    public final void submit(String subjectId, String content, String imgKeys, String topicAuthorId, String version) {
        RequestParams params = new RequestParams();
        params.put("topicId", subjectId);
        params.put("content", content);
        params.put("imgKeys", imgKeys);
        params.put("topicAuthorId", topicAuthorId);
        params.put("version", version);
        send(false, "answer", params, CreatePostData.class);
    }

    /** A follow-up in a thread: the asker writes to the answerer replyTo, the answerer to the asker. */
    public final void postReply(String topicId, String content, String imgUrl, String replyTo, String version) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("content", content);
        params.put("imgUrl", imgUrl);
        params.put("replyTo", replyTo);
        params.put("version", version);
        send(false, "reply", params, CreatePostData.class);
    }

    /** The asker accepts userId's answer; the answerer gets the question's points. */
    public final void accept(String topicId, String userId) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId);
        params.put("userId", userId);
        send(false, "accept", params, CreatePostData.class);
    }

    private void send(boolean isGet, String path, RequestParams params, Class<?> model) {
        HttpHelper.setAuthToken(isGet, UserSession.getToken(this.context));
        HttpHelper.request(this.context, isGet, PostListRequest.TOPIC_API + path, params, new AnswerModelHandler(this, model, false));
    }
}
