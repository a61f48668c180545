/*
 * Keeps the character counter and the publish button of NewPostActivity in step with the post
 * editor. On each text change, it writes the current length against 150. Publishing is enabled
 * when there is any text or at least one selected image, and disabled when both are empty.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

import com.education.studyking.R;

final class NewPostTextWatcher implements TextWatcher {
    final NewPostActivity activity;

    NewPostTextWatcher(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter only displays the length against 150; nothing here stops input past that
        // number.
        this.activity.lengthText.setText(this.activity.contentEdit.getText().length() + "/150");
        // Example: empty text with one selected image still enables publishing, and so does one
        // character with no images.
        if (this.activity.contentEdit.getText().length() > 0 || this.activity.selectedImages.size() > 0) {
            this.activity.publishButton.setClickable(true);
            this.activity.publishButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_press));
            this.activity.publishButton.setBackgroundResource(R.drawable.textview_style);
            return;
        }
        // This test is the exact opposite of the first one, so one of the two branches runs on
        // every change.
        if (this.activity.contentEdit.getText().length() == 0 && this.activity.selectedImages.size() <= 0) {
            this.activity.publishButton.setClickable(false);
            this.activity.publishButton.setTextColor(this.activity.getResources().getColorStateList(R.color.text_color_unpress));
            this.activity.publishButton.setBackgroundResource(R.drawable.textview_unpress);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
