package com.calsazo.education.request;

/** Tells the api's callback whether the report of a question was taken. */
final class ReportQuestionHandler extends ModelResponseHandler {
    ReportQuestionHandler(AudioApi api) {
        super(api, Object.class);
    }
}
