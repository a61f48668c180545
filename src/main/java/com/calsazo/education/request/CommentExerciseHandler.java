package com.calsazo.education.request;

/** Tells the api's callback whether the comment on an exercise was taken. */
final class CommentExerciseHandler extends ApiAnswerHandler {
    CommentExerciseHandler(AudioApi api) {
        super(api, ApiAnswerHandler.RESULT);
    }
}
