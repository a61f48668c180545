/*
 * Selects the first of three filter tabs. The select-all button gets white text on the yellow
 * background, the other two tabs get gray text on the btn_ background, and answerState becomes
 * "0".
 */
package com.calsazo.education;

import android.graphics.Color;
import android.view.View;

import com.education.studyking.R;

final class GradeSubjectFirstTabListener implements View.OnClickListener {
    final GradeSubjectActivity activity;

    GradeSubjectFirstTabListener(GradeSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectAllButton.setTextColor(Color.WHITE);
        activity.answerCountButton.setTextColor(Color.rgb(119, 119, 119));
        activity.longAnswerText.setTextColor(Color.rgb(119, 119, 119));
        // The score label stays red in this tab and the second one. Only the third tab turns it
        // white along with longAnswerText.
        activity.moreScoreText.setTextColor(Color.rgb(248, 97, 97));
        activity.selectAllButton.setBackgroundResource(R.drawable.radius_yellow_style);
        activity.answerCountButton.setBackgroundResource(R.drawable.btn_);
        activity.answerLayout.setBackgroundResource(R.drawable.btn_);
        activity.answerState = "0";
    }
}
