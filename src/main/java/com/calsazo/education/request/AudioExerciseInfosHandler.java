package com.calsazo.education.request;

import com.loopj.android.http.XXBHttpResponseHandler;

/** Hands the exercises of the audio explanations named to the api's callback. */
final class AudioExerciseInfosHandler extends XXBHttpResponseHandler {
    AudioExerciseInfosHandler(AudioApi api) {
        super(api.context, new ModelResponseHandler(api, Object.class));
    }
}
