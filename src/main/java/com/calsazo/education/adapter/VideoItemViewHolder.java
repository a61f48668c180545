/*
 * Holds the views of one video row for reuse; the constructor ignores its adapter argument and
 * leaves every field null until assigned.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of one video row. */
final class VideoItemViewHolder {
    RelativeLayout innerLayout;
    ImageView photoImg;
    TextView newBadge;
    TextView nameTv;
    TextView timeTv;
    TextView descriptionTv;
    TextView commentNumTv;
    LinearLayout commentLayout;

    VideoItemViewHolder(VideoListAdapter adapter) {
    }
}
