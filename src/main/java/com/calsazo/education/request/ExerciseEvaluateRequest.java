package com.calsazo.education.request;

import android.content.Context;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.ExerciseEvaluateModel;
import com.calsazo.network.HttpHelper;
import com.loopj.android.http.RequestParams;

/** An exercise book's evaluations, and the change of the user's own. */
public final class ExerciseEvaluateRequest extends BaseRequester {

    public ExerciseEvaluateRequest(Context context) {
        super(context);
    }

    /** A page (from 1) of the evaluations of tab 0 all, 1 good, 2 medium, 3 bad or 4 mine: an ExerciseEvaluateModel. */
    public final void loadEvaluations(String exerciseId, int tab, int page) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", exerciseId);
        params.put("type", String.valueOf(tab));
        params.put("pageNo", String.valueOf(page));
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, KnowledgeLoader.API + "exercises/evaluations", params,
                new ModelResponseHandler(this, ExerciseEvaluateModel.class));
    }

    /** The new words of the user's evaluation; success gives the backend's message. */
    public final void modifyEvaluation(String exerciseId, String comment) {
        RequestParams params = new RequestParams();
        params.put("exercises_id", exerciseId);
        params.put("comment", comment);
        HttpHelper.setAuthToken(false, UserSession.getToken(context));
        HttpHelper.request(context, false, KnowledgeLoader.API + "exercises/modifyComment", params,
                new ApiAnswerHandler(this, ApiAnswerHandler.RESULT));
    }
}
