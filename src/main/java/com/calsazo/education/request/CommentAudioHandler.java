package com.calsazo.education.request;

/** Tells the api's callback whether the comment on an audio explanation was taken. */
final class CommentAudioHandler extends ApiAnswerHandler {
    CommentAudioHandler(AudioApi api) {
        super(api, ApiAnswerHandler.RESULT);
    }
}
