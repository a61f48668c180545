package com.calsazo.education.data;

import android.content.Context;

/** Brings a post list up to date whenever the post table changes: its cursor is queried again. */
public final class PostContentObserver extends RequeryObserver {

    public PostContentObserver(Context context) {
    }
}
