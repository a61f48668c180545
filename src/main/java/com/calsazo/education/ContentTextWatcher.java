/*
 * Updates the publish screen's character counter after each edit; the other two TextWatcher
 * callbacks are empty.
 */
package com.calsazo.education;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/** Counts the dynamic's characters, of 60, as they are typed. */
final class ContentTextWatcher implements TextWatcher {
    final PublishDynamicCommonActivity activity;

    ContentTextWatcher(PublishDynamicCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Shows the typed length in blue followed by a plain /60, so 12 characters display as
        // 12/60; this counter only reports the length and does not limit it.
        activity.contentSizeView.setText(Html.fromHtml("<font color='#3689d5'>" + editable.length() + "</font>/60"));
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
