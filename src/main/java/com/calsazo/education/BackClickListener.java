/*
 * Closes the web page screen when its back button is tapped.
 */
package com.calsazo.education;

import android.view.View;

/** The web page's back button closes it. */
final class BackClickListener implements View.OnClickListener {
    final AnswerEarnScoreWebViewActivity activity;

    BackClickListener(AnswerEarnScoreWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // No result is set, so the opening screen gets the default cancelled result.
        activity.finish();
    }
}
