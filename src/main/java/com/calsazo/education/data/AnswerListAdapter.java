package com.calsazo.education.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The rows of a question list (list 1 questions to answer, 2 my answers): marks, asker, time,
 * grade and subject, text, points, picture and answer count. Empty marks and pictures are hidden.
 */
public class AnswerListAdapter extends SimpleCursorAdapter {

    public AnswerListAdapter(int listType, Context context, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.answerearnscore_item, cursor, from, to, 0);
    }

    @Override
    public void setViewText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    @Override
    public void setViewImage(ImageView view, String url) {
        if (view.getId() == R.id.post_content_picture) {
            view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(url, view, view.getId() == R.id.author_poster ? EDUApplication.friendOptions : EDUApplication.imageOptions);
    }
}
