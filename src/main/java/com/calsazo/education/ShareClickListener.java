package com.calsazo.education;

import android.os.Bundle;
import android.view.View;

/** A tap on share offers the topic (picture, text, id) to share. */
final class ShareClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final Bundle dataMap;

    ShareClickListener(CircleDetailActivity activity, Bundle dataMap) {
        this.activity = activity;
        this.dataMap = dataMap;
    }

    @Override
    public final void onClick(View v) {
        activity.showShareDialog(dataMap);
    }
}
