/*
 * Keeps a comment input and its submit button in step. After each edit, the watcher clears the
 * reply target when the text is only whitespace, then enables or disables the submit button with a
 * matching text colour and background. It holds no state of its own: every field it touches lives
 * on the comment activity.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class CommentTextWatcher2 implements TextWatcher {
    final VideoCommentActivity activity;

    CommentTextWatcher2(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An emptied input drops the reply target and restores the default hint
        if (editable != null && TextUtils.isEmpty(editable.toString().trim())) {
            this.activity.replyTarget = "";
            this.activity.commentInput.setHint("我来说一下...");
        }
        // This check re-reads and trims the activity's input rather than using the edited text, so
        // input of only spaces leaves the button disabled.
        if (this.activity.commentInput.getText().toString().trim().length() > 0) {
            this.activity.submitButton.setClickable(true);
            this.activity.submitButton.setTextColor(this.activity.getResources().getColorStateList(com.education.studyking.R.color.text_color_press));
            this.activity.submitButton.setBackgroundResource(com.education.studyking.R.drawable.textview_style);
        } else {
            this.activity.submitButton.setClickable(false);
            this.activity.submitButton.setBackgroundResource(com.education.studyking.R.drawable.textview_unpress);
            this.activity.submitButton.setTextColor(this.activity.getResources().getColorStateList(com.education.studyking.R.color.text_color_unpress));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
