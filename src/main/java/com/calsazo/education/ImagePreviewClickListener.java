package com.calsazo.education;

import android.text.TextUtils;
import android.view.View;

/** Shows the question's photo large: the copy on this device if there is one, else the uploaded one. */
final class ImagePreviewClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    ImagePreviewClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(PhotoClickListener.seeImage(activity,
                TextUtils.isEmpty(activity.localPath) ? activity.imageUrl : "file://" + activity.localPath));
    }
}
