package com.calsazo.education.request;

import com.loopj.android.http.XXBHttpResponseHandler;

/** Tells the api's callback whether the report of a question was taken. */
final class ReportQuestionHandler extends XXBHttpResponseHandler {
    ReportQuestionHandler(AudioApi api) {
        super(api.context, new ModelResponseHandler(api, Object.class));
    }
}
