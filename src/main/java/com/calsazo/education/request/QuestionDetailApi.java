/*
 * Requests the detail of the question whose id the opening Activity's intent carries, parsed as a
 * QuestionDetail and reported through ModelResponseHandler.
 */
package com.calsazo.education.request;

import android.app.Activity;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.QuestionDetail;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** The counts of the question the screen was opened for (its "question_id" extra). */
public final class QuestionDetailApi extends BaseRequester {
    public QuestionDetailApi(Activity activity) {
        super(activity);
    }

    public final void load() {
        RequestParams params = new RequestParams();
        // The cast relies on the constructor taking an Activity. If the extra is absent, a null
        // question_id is put.
        params.put("question_id", ((Activity) context).getIntent().getStringExtra("question_id"));
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, "https://api.teaching-service.example:3000/api/question/detail", params,
                new ModelResponseHandler(this, QuestionDetail.class));
    }
}
