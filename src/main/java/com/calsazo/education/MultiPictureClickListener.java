package com.calsazo.education;

import android.view.View;

/** A tap on one of a topic's pictures shows it large. */
final class MultiPictureClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;
    final String url;

    MultiPictureClickListener(CircleDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        new PhotoClickListener(activity, url).onClick(v);
    }
}
