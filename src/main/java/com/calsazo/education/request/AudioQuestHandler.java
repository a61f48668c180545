package com.calsazo.education.request;

/** Tells the api's callback whether the request for a teacher's explanation was taken. */
final class AudioQuestHandler extends ModelResponseHandler {
    AudioQuestHandler(AudioApi api) {
        super(api, Object.class);
    }
}
