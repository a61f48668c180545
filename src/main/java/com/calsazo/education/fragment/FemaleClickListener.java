/*
 * Handles the female option of the gender dialog: it stores the female string in the fragment's
 * gender, calls the fragment's updateGender, switches the icon to the girl drawable, then
 * closes the dialog.
 */
package com.calsazo.education.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.education.studyking.R;

final class FemaleClickListener implements View.OnClickListener {

    final PersonalDetailFragment fragment;

    final AlertDialog dialog;

    FemaleClickListener(PersonalDetailFragment personalDetailFragment, AlertDialog dialog) {
        this.fragment = personalDetailFragment;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        fragment.gender = "女";
        fragment.updateGender();
        fragment.genderIcon.setBackgroundResource(R.drawable.girl);
        dialog.dismiss();
    }
}
