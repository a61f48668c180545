package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.QuestionHistory;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** The user's questions on the backend: a page of the history, or deleting some of them. */
public final class ProblemDeleter extends BaseRequester {
    static final int PAGE_SIZE = 9;

    public ProblemDeleter(Context context) {
        super(context);
    }

    /** The first page, or the page after the question lastId; reports a QuestionHistory. */
    public final void load(boolean isFirstTime, String lastId) {
        RequestParams params = new RequestParams();
        if (!isFirstTime && lastId != null) {
            params.put("last_id", lastId);
        }
        params.put("page_size", String.valueOf(PAGE_SIZE));
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, "https://api.teaching-service.example:3000/api/question/history", params,
                new ModelResponseHandler(this, QuestionHistory.class));
    }

    /** Deletes the questions of the photos named, comma-separated, in imageIds. */
    public final void delete(String imageIds) {
        RequestParams params = new RequestParams();
        params.put("image_ids", imageIds);
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, "https://api.teaching-service.example:3000/api/question/delete", params,
                new ModelResponseHandler(this, Object.class));
    }
}
