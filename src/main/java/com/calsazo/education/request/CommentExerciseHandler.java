package com.calsazo.education.request;

import com.loopj.android.http.XXBHttpResponseHandler;

/** Tells the api's callback whether the comment on an exercise was taken. */
final class CommentExerciseHandler extends XXBHttpResponseHandler {
    CommentExerciseHandler(AudioApi api) {
        super(api.context, new ApiAnswerHandler(api, ApiAnswerHandler.RESULT));
    }
}
