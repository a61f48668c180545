package com.calsazo.education.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.calsazo.education.CircleDetailActivity;
import com.calsazo.education.CircleFragment;
import com.calsazo.education.OnItemActionListener;
import com.calsazo.education.model.CircleModel;

/** The rows of a topic list, shown as reply rows are; a tap opens the topic. */
public class TopicCursorAdapter extends CircleReplyAdapter implements AdapterView.OnItemClickListener {
    final CircleFragment fragment;

    public TopicCursorAdapter(Context context, CircleFragment fragment, Cursor cursor, String[] from, int[] to, boolean mine) {
        super(context, cursor, from, to, null);
        this.fragment = fragment;
    }

    public final void setMode(int mode) {
    }

    public final void setOnItemActionListener(OnItemActionListener listener) {
    }

    /** Shows the rows as the table holds them now. */
    public final void reset() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) getItem(position - 1); // the list's first row is the pull header
        CircleModel post = new CircleModel();
        post.postId = c.getString(c.getColumnIndex("postId"));
        Intent intent = new Intent(fragment.getActivity(), CircleDetailActivity.class);
        intent.putExtra("object", post);
        fragment.startActivity(intent);
    }
}
