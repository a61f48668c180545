package com.calsazo.education.request;

import com.loopj.android.http.XXBHttpResponseHandler;
import com.calsazo.education.model.QuestionMoreMediasResult;

/** Hands a page of a question's audio explanations to the api's callback as a QuestionMoreMediasResult. */
final class MoreMediasHandler extends XXBHttpResponseHandler {
    MoreMediasHandler(AudioApi api) {
        super(api.context, new ModelResponseHandler(api, QuestionMoreMediasResult.class));
    }
}
