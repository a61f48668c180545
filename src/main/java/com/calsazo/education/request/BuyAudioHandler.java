package com.calsazo.education.request;

/** Tells the api's callback whether the audio explanation was bought. */
final class BuyAudioHandler extends ModelResponseHandler {
    BuyAudioHandler(AudioApi api) {
        super(api, Object.class);
    }
}
