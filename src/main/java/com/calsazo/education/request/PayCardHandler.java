/*
 * Passes the pay service's answer to a recharge card to onSuccess as a PayCardModel without
 * checking its status, so the receiver reads the status itself. Only a failed request goes to
 * onFailure, with the network-error string.
 */
package com.calsazo.education.request;

import com.calsazo.education.model.PayCardModel;
import com.education.studyking.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/** Parses the pay service's answer to a recharge card into a PayCardModel, refusal included. */
final class PayCardHandler extends AsyncHttpResponseHandler {
    final BaseRequester requester;

    PayCardHandler(BaseRequester requester) {
        this.requester = requester;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        // There is no status check and no try. An empty body parses to a null model, which
        // onSuccess then receives.
        PayCardModel model = new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), PayCardModel.class);
        requester.callback.onSuccess(model);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        requester.callback.onFailure(requester.context.getString(R.string.network_error));
    }
}
