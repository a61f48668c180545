package com.calsazo.education.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.calsazo.education.AnswerDetailActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.data.DataInitializer;
import com.calsazo.education.model.MessageListTable;
import com.education.studyking.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The rows of the message table: sender's photo, name, what happened, the text and the time. A
 * message of the ask (1) or answer (2) section opens the answer thread it is about.
 */
public class MessageAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener {
    final Context context;
    int messageType;

    public MessageAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.message_item, cursor, from, to, 0);
        this.context = context;
    }

    public final void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /** Empties the message table; the list follows through its content observer. */
    public final void clearMessages() {
        DataInitializer.init(context);
    }

    @Override
    public void setViewImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, EDUApplication.friendOptions);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Cursor) || (messageType != 1 && messageType != 2)) {
            return;
        }
        Cursor cursor = (Cursor) item;
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("_id", cursor.getString(cursor.getColumnIndex(MessageListTable.Columns.TOPIC_ID)));
        intent.putExtra("author_id", cursor.getString(cursor.getColumnIndex(MessageListTable.Columns.THREAD_USER)));
        intent.putExtra("topic_author_id", cursor.getString(cursor.getColumnIndex(MessageListTable.Columns.TOPIC_AUTHOR_ID)));
        context.startActivity(intent);
    }
}
