package com.calsazo.education;

import android.view.View;

/** A tap on a dynamic's picture shows it large (CWSeeImageActivity). */
final class ImageClickListener implements View.OnClickListener {
    final DynamicImageAdapter adapter;
    final String url;

    ImageClickListener(DynamicImageAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.startActivity(PhotoClickListener.seeImage(adapter.activity, url));
    }
}
