/*
 * Binds cursor rows of topic replies into the topic-row layout, with custom handling for pictures
 * and the time text. Images get placeholders and are loaded through the shared image loader. The
 * time column is parsed as a long and turned into display text by the date helper.
 */
package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calsazo.education.CircleItemListener;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.util.DateUtil;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The replies of a topic (layout circle_item, as topic rows); the detail screen handles taps on
 * them. The rows follow the table: the cursor is queried again whenever the table changes.
 */
public class CircleReplyAdapter extends SimpleCursorAdapter {

    @SuppressWarnings("deprecation")
    public CircleReplyAdapter(Context context, Cursor cursor, String[] from, int[] to, CircleModel post) {
        super(context, R.layout.circle_item, cursor, from, to, FLAG_AUTO_REQUERY);
    }

    public final void setItemListener(CircleItemListener listener) {
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // The avatar is reset to the gray placeholder first, so a recycled row does not show the
        // previous reply's picture while the new one loads.
        if (v.getId() == R.id.avatar) {
            v.setImageResource(R.drawable.ic_gray);
        }
        // Only the photo view is hidden when its value is empty; an avatar with no URL stays
        // visible on its placeholder.
        v.setVisibility(TextUtils.isEmpty(value) && v.getId() == R.id.photo ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(value)) {
            ImageLoader.getInstance().displayImage(value, v, v.getId() == R.id.avatar ? EDUApplication.grayOptions : EDUApplication.bannerOptions);
        }
    }

    @Override
    public void setViewText(TextView v, String text) {
        if (v.getId() == R.id.post_time_content && !TextUtils.isEmpty(text)) {
            // The time column must hold a number here; empty text is passed on unformatted.
            text = DateUtil.formatDate(Long.parseLong(text), v.getContext());
        }
        super.setViewText(v, text);
    }
}
