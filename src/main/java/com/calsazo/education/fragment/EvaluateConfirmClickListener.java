/*
 * Reads the teacher evaluation form when its confirm button is tapped, and hands the teacher id,
 * the star count and the text to EvaluateFragment.submitEvaluation.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.education.studyking.R;

/** Sends the stars and words of the evaluation of the screen's teacher ("teacher_id"). */
final class EvaluateConfirmClickListener implements View.OnClickListener {
    final EvaluateFragment fragment;

    EvaluateConfirmClickListener(EvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        View root = fragment.getView();
        // The rating is cut to an int, so half stars are dropped; for example, 3.5 becomes 3 and
        // is sent as the string "3".
        int score = (int) ((RatingBar) root.findViewById(R.id.evaluate_score)).getRating();
        String content = ((EditText) root.findViewById(R.id.evaluate_content)).getText().toString();
        // The teacher id comes from the hosting activity's intent, and getStringExtra gives null
        // when that extra is absent.
        fragment.submitEvaluation(fragment.getActivity().getIntent().getStringExtra("teacher_id"), String.valueOf(score), content);
    }
}
