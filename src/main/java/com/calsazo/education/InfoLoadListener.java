/*
 * Writes the balance from the backend's reply as a yuan amount.
 */
package com.calsazo.education;

import com.calsazo.education.request.DataCallback;

import org.json.JSONObject;

/** Shows the user's VIP tuition on the service screen. */
final class InfoLoadListener implements DataCallback {
    final VipServiceActivity activity;

    InfoLoadListener(VipServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // optDouble yields 0 for a missing or non-numeric balance; a balance of 3 shows "3.0元".
        activity.tuitionText.setText(((JSONObject) data).optDouble("balance", 0) + "元");
    }

    @Override
    public final void onFailure(Object data) {
    }
}
