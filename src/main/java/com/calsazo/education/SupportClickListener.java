package com.calsazo.education;

import android.view.View;

import com.calsazo.education.model.CircleModel;

/** A tap on the heart supports the topic, or withdraws the support. */
final class SupportClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final CircleModel model;

    SupportClickListener(CircleDetailActivity activity, CircleModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleSupport(model.postId, model.isSupport);
    }
}
