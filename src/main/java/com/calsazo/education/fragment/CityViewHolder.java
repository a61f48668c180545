package com.calsazo.education.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one row of the area lists. */
final class CityViewHolder {
    final AreasFragment fragment;
    RelativeLayout background;
    TextView nameText;
    ImageView checkIcon;

    CityViewHolder(AreasFragment fragment) {
        this.fragment = fragment;
    }
}
