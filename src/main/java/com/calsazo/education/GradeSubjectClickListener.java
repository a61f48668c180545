/*
 * Confirms the grade and subject chosen in a picker dialog on the help-request screen. When both
 * indices are set, it copies the chosen items' ids and names from the two adapters into the
 * activity and enables the send button. It then shows the pair in the selection text and closes
 * the dialog. Otherwise it disables the send button and leaves the dialog open.
 */
package com.calsazo.education;

import android.graphics.Color;
import android.view.View;

final class GradeSubjectClickListener implements View.OnClickListener {
    final SendHelpActivity activity;

    GradeSubjectClickListener(SendHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A value of -1 marks an index with nothing picked. Both indices must be set before the
        // adapters' item lists are read at those positions.
        if (this.activity.gradeIndex != -1 && this.activity.subjectIndex != -1) {
            this.activity.gradeId = this.activity.gradeAdapter.items.get(this.activity.gradeIndex)._id;
            this.activity.gradeName = this.activity.gradeAdapter.items.get(this.activity.gradeIndex).name;
            this.activity.subjectId = this.activity.subjectAdapter.items.get(this.activity.subjectIndex).subjectId;
            this.activity.subjectName = this.activity.subjectAdapter.items.get(this.activity.subjectIndex).name;
            this.activity.sendButton.setClickable(true);
            this.activity.sendButton.setTextColor(this.activity.getResources().getColorStateList(com.education.studyking.R.color.text_color_press));
            this.activity.sendButton.setBackgroundResource(com.education.studyking.R.drawable.textview_style);
            this.activity.selectObjectText.setText(this.activity.gradeName + " " + this.activity.subjectName);
            this.activity.selectObjectText.setTextColor(Color.rgb(89, 136, 209));
            System.out.println(" getGradeId 年级:" + this.activity.gradeName + this.activity.gradeId + "getScienceId 学科" + this.activity.subjectName + this.activity.subjectId);
            // The dialog closes only on a complete choice; an incomplete one keeps it open for
            // another pick.
            this.activity.dialog.dismiss();
        } else {
            this.activity.sendButton.setClickable(false);
            this.activity.sendButton.setTextColor(this.activity.getResources().getColorStateList(com.education.studyking.R.color.text_color_unpress));
            this.activity.sendButton.setBackgroundResource(com.education.studyking.R.drawable.textview_unpress);
        }
    }
}
