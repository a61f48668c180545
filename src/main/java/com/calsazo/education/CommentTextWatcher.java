/*
 * Refreshes the dynamic detail's send button after every edit of the comment input; only
 * afterTextChanged acts, and the other two callbacks do nothing.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables the send button of a dynamic's comment while there is text. */
final class CommentTextWatcher implements TextWatcher {
    final DynamicTeacherDetailActivity activity;

    CommentTextWatcher(DynamicTeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs once per edit, after the text is final, so the refresh works on the text as it now
        // stands.
        activity.refreshSendButton();
    }
}
