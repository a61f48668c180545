package com.calsazo.education.request;

import com.loopj.android.http.XXBHttpResponseHandler;

/** Tells the api's callback whether the comment on an audio explanation was taken. */
final class CommentAudioHandler extends XXBHttpResponseHandler {
    CommentAudioHandler(AudioApi api) {
        super(api.context, new ApiAnswerHandler(api, ApiAnswerHandler.RESULT));
    }
}
