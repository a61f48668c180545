package com.calsazo.education;

import android.content.DialogInterface;
import android.content.Intent;

import com.calsazo.education.model.GradeItem;
import com.calsazo.education.widget.GradePickerDialog;

/**
 * The grade picked on the "bind" screen: it finishes with result code 10001 and the extras
 * edu_grade and grade_id, which the profile forms read; closing the picker closes the screen.
 */
final class BindGradeListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    final SetSchoolActivity activity;

    BindGradeListener(SetSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GradeItem grade = ((GradePickerDialog) dialog).getGrade(which);
        activity.setResult(10001, new Intent().putExtra("edu_grade", grade.name).putExtra("grade_id", grade._id));
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
