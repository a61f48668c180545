package com.calsazo.education;

import android.content.Intent;
import android.view.View;

/** "Answer now" on an empty answer list: back to the questions to answer. */
final class AnswerNowClickListener implements View.OnClickListener {
    final MyAnswerListActivity activity;

    AnswerNowClickListener(MyAnswerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AnswerEarnScoresActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
