/*
 * Selects the second of three filter tabs. The answer-count button gets white text on the yellow
 * background, the other tabs get gray or red text on btn_, and answerState becomes "1".
 */
package com.calsazo.education;

import android.graphics.Color;
import android.view.View;

import com.education.studyking.R;

final class GradeSubjectSecondTabListener implements View.OnClickListener {
    final GradeSubjectActivity activity;

    GradeSubjectSecondTabListener(GradeSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.longAnswerText.setTextColor(Color.rgb(119, 119, 119));
        activity.moreScoreText.setTextColor(Color.rgb(248, 97, 97));
        activity.selectAllButton.setTextColor(Color.rgb(119, 119, 119));
        activity.answerCountButton.setTextColor(Color.WHITE);
        activity.answerCountButton.setBackgroundResource(R.drawable.radius_yellow_style);
        activity.selectAllButton.setBackgroundResource(R.drawable.btn_);
        activity.answerLayout.setBackgroundResource(R.drawable.btn_);
        // Each tab listener rewrites all three backgrounds and the text colors, so the result does
        // not depend on which tab was active before.
        activity.answerState = "1";
    }
}
