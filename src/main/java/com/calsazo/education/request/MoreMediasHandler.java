package com.calsazo.education.request;

import com.calsazo.education.model.QuestionMoreMediasResult;

/** Hands a page of a question's audio explanations to the api's callback as a QuestionMoreMediasResult. */
final class MoreMediasHandler extends ModelResponseHandler {
    MoreMediasHandler(AudioApi api) {
        super(api, QuestionMoreMediasResult.class);
    }
}
