package com.calsazo.education;

import android.content.Intent;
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
        Intent intent = new Intent(activity, CWSeeImageActivity.class);
        intent.putExtra("image_path", TextUtils.isEmpty(activity.localPath) ? activity.imageUrl : "file://" + activity.localPath);
        intent.putExtra("type", 0);
        activity.startActivity(intent);
    }
}
