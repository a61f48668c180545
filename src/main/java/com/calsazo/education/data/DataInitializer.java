package com.calsazo.education.data;

import android.content.Context;

import com.calsazo.education.model.MessageListTable;

/** Readies the local message table for a message screen: the last screen's messages go. */
public final class DataInitializer {

    private DataInitializer() {
    }

    public static void init(Context context) {
        context.getContentResolver().delete(MessageListTable.Columns.URI, null, null);
    }
}
