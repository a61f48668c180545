/*
 * Applies the grade chosen in a GradePickerDialog to the profile screen: the chosen row becomes
 * gradeIndex, and the grade's name is shown and stored in userInfo together with its numeric id
 * before the field is uploaded.
 */
package com.calsazo.education.fragment;

import android.content.DialogInterface;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.widget.GradePickerDialog;
import com.education.studyking.R;

/** Shows the grade picked in the grade dialog and sends it (profile field 5). */
final class GradeSelectListener implements DialogInterface.OnClickListener {
    final PersonalDetailFragment fragment;

    GradeSelectListener(PersonalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast holds only when this listener is attached to a GradePickerDialog; which is the
        // row that was chosen.
        GradeItem grade = ((GradePickerDialog) dialog).getGrade(which);
        fragment.gradeIndex = which;
        fragment.gradeView.setText(grade.name);
        fragment.gradeView.setTextColor(fragment.getResources().getColor(R.color.G1));
        fragment.userInfo.setEdu_grade(grade.name);
        // The grade id arrives as text and must parse as an int, or parseInt throws
        // NumberFormatException.
        fragment.userInfo.setEdu_grade_id(Integer.parseInt(grade._id));
        // 5 selects the grade field; userInfo must be updated before this call sends it.
        fragment.uploadProfileField(5);
    }
}
