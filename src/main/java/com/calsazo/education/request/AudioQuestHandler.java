package com.calsazo.education.request;

import com.loopj.android.http.XXBHttpResponseHandler;

/** Tells the api's callback whether the request for a teacher's explanation was taken. */
final class AudioQuestHandler extends XXBHttpResponseHandler {
    AudioQuestHandler(AudioApi api) {
        super(api.context, new ModelResponseHandler(api, Object.class));
    }
}
