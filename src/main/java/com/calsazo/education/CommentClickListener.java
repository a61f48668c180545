package com.calsazo.education;

import android.view.View;

/** A tap on the reply count opens the keyboard for a reply. */
final class CommentClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    CommentClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showInputKeyboard();
    }
}
