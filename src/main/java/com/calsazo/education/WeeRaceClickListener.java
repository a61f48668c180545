/*
 * Sends the user from the empty my-answers page to the answer-for-points screen and closes this
 * page.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** The empty answers page's button: to the questions to answer for points. */
final class WeeRaceClickListener implements View.OnClickListener {
    final MyAnswerEmptyActivity activity;

    WeeRaceClickListener(MyAnswerEmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AnswerEarnScoresActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an answer-for-points screen already in the task and
        // drops the screens above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
