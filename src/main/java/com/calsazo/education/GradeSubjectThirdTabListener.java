/*
 * Selects the third of three filter tabs. answerLayout gets the yellow background with both of its
 * labels in white, the two buttons return to gray text on btn_, and answerState becomes "2".
 */
package com.calsazo.education;

import android.graphics.Color;
import android.view.View;

import com.education.studyking.R;

final class GradeSubjectThirdTabListener implements View.OnClickListener {
    final GradeSubjectActivity activity;

    GradeSubjectThirdTabListener(GradeSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectAllButton.setTextColor(Color.rgb(119, 119, 119));
        activity.answerCountButton.setTextColor(Color.rgb(119, 119, 119));
        activity.longAnswerText.setTextColor(Color.WHITE);
        activity.moreScoreText.setTextColor(Color.WHITE);
        // Here the highlight goes on answerLayout rather than a button, and it turns
        // longAnswerText and moreScoreText white together.
        activity.answerLayout.setBackgroundResource(R.drawable.radius_yellow_style);
        activity.selectAllButton.setBackgroundResource(R.drawable.btn_);
        activity.answerCountButton.setBackgroundResource(R.drawable.btn_);
        activity.answerState = "2";
    }
}
