package com.calsazo.education.request;

import com.loopj.android.http.XXBHttpResponseHandler;

/** Tells the api's callback whether the audio explanation was bought. */
final class BuyAudioHandler extends XXBHttpResponseHandler {
    BuyAudioHandler(AudioApi api) {
        super(api.context, new ModelResponseHandler(api, Object.class));
    }
}
