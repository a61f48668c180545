package com.calsazo.education.request;

/** Hands the exercises of the audio explanations named to the api's callback. */
final class AudioExerciseInfosHandler extends ModelResponseHandler {
    AudioExerciseInfosHandler(AudioApi api) {
        super(api, Object.class);
    }
}
