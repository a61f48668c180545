/*
 * Handles the male option of the gender dialog: it stores the male string in the fragment's
 * gender, calls the fragment's updateGender, switches the icon to the boy drawable, then closes
 * the dialog.
 */
package com.calsazo.education.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.education.studyking.R;

final class MaleClickListener implements View.OnClickListener {

    final PersonalDetailFragment fragment;
    final AlertDialog dialog;

    MaleClickListener(PersonalDetailFragment personalDetailFragment, AlertDialog dialog) {
        this.fragment = personalDetailFragment;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        fragment.gender = "男";
        fragment.updateGender();
        fragment.genderIcon.setBackgroundResource(R.drawable.boy);
        dialog.dismiss();
    }
}
