package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.calsazo.education.EDUApplication;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The rows of my asks: answer count, time, text, picture, grade and subject, points. Of the post
 * table's columns it shows these, in the order of its row views.
 */
public class MyAskListAdapter extends SimpleCursorAdapter {
    static final String[] MY_ASK_COLUMNS = {"answer_count", "post_time", "content", "image_url", "grade_subject", "score"};

    public MyAskListAdapter(Context context, Cursor cursor, String[] columns, int[] to) {
        super(context, R.layout.myask_item, cursor, MY_ASK_COLUMNS, to, 0);
    }

    @Override
    public void setViewImage(ImageView view, String url) {
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, view, EDUApplication.imageOptions);
    }
}
