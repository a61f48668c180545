package com.calsazo.education.data;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.calsazo.education.model.MessageListTable;

/**
 * Loads the message table once, newest first; later changes reach the list through
 * MessageContentObserver, not through a new load.
 */
public class MessageCursorLoader extends CursorLoader {
    /** The columns the list rows show, in the order of the row views. */
    public static final String[] PROJECTION = {MessageListTable.Columns.PHOTO, MessageListTable.Columns.NICKNAME,
            MessageListTable.Columns.MSG, MessageListTable.Columns.CONTENT, MessageListTable.Columns.TIME};

    public MessageCursorLoader(Context context) {
        super(context, MessageListTable.Columns.URI, null, null, null, MessageListTable.Columns.ID + " DESC");
    }

    @Override
    public void onContentChanged() {
    }
}
