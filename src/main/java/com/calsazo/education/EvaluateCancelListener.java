/*
 * Handles the cancel choice of a confirm dialog on the evaluation screen. It applies the stored
 * score as the new level and clears the comment box, with a hint asking for the real reason for
 * the bad review (required). It then disables the submit button until text is typed.
 */
package com.calsazo.education;

import com.education.studyking.R;
import com.calsazo.education.util.ActivityToast;
import com.calsazo.education.widget.ConfirmCancelListener;

final class EvaluateCancelListener implements ConfirmCancelListener {
    final EvaluateAudioActivity activity;

    final int score;

    EvaluateCancelListener(EvaluateAudioActivity activity, int score) {
        this.activity = activity;
        this.score = score;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // The whole reset is skipped when ActivityToast.isFastClick reports a repeated tap.
        if (!ActivityToast.isFastClick()) {
            activity.updateLevel(score);

            activity.contentEdit.setText("");
            activity.contentEdit.setHint("请如实输入差评原因，我们会尽快核实并做相应处理（必填）。");

            activity.confirmButton.setClickable(false);
            activity.confirmButton.setTextColor(activity.getResources().getColorStateList(
                    R.color.text_color_unpress));
            activity.confirmButton.setBackgroundResource(R.drawable.textview_unpress);

        }
    }
}
