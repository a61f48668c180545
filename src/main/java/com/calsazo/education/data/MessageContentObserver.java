package com.calsazo.education.data;

import android.content.Context;

/** Brings the message list up to date whenever the message table changes: its cursor is queried again. */
public final class MessageContentObserver extends RequeryObserver {

    public MessageContentObserver(Context context) {
    }
}
