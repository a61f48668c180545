package com.calsazo.education;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.PayRequestHelper;

import org.json.JSONObject;

/**
 * Sends the chosen rating (with the complaint's reason for a bad one) and, once the backend keeps
 * it, opens the payment of the lesson (a complaint for "3") for that record.
 */
final class ConfirmClickListener implements View.OnClickListener, DataCallback {
    final VipPayActivity activity;

    ConfirmClickListener(VipPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PayRequestHelper helper = new PayRequestHelper(activity);
        helper.setCallback(this);
        helper.submitEvaluate(String.valueOf(activity.evaluateState + 1), activity.evaluateLabels[activity.selectedIndex],
                activity.contentInput.getText().toString());
    }

    @Override
    public final void onSuccess(Object data) {
        Intent intent = new Intent(activity, VipPayEvaluateActivity.class);
        intent.putExtra("evaluate_type", String.valueOf(activity.evaluateState + 1));
        intent.putExtra("id", ((JSONObject) data).optString("id"));
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
