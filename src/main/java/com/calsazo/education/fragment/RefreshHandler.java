package com.calsazo.education.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Scrolls the picker: 0 down to the books just shown, 1 back to the top. */
final class RefreshHandler extends Handler {
    final SelectKnowledgePointFragment fragment;

    RefreshHandler(SelectKnowledgePointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.bookScrollView == null) {
            return;
        }
        if (msg.what == 0) {
            fragment.bookScrollView.fullScroll(View.FOCUS_DOWN);
        } else {
            fragment.bookScrollView.scrollTo(0, 0);
        }
    }
}
