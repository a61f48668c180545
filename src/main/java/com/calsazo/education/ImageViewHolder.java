package com.calsazo.education;

import android.widget.ImageView;

/** The views of one picture of a dynamic: small in a row of several, big when alone. */
final class ImageViewHolder {
    final DynamicImageAdapter adapter;
    ImageView smallImageView;
    ImageView bigImageView;

    ImageViewHolder(DynamicImageAdapter adapter) {
        this.adapter = adapter;
    }
}
