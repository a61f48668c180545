package com.calsazo.education;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one hot activity's row. */
final class OpsViewHolder {
    final OpsActivity activity;
    TextView nameText;
    ImageView iconView;

    OpsViewHolder(OpsActivity activity) {
        this.activity = activity;
    }
}
