package com.calsazo.education.fragment;

import android.widget.PopupWindow;

/** A closed sort or filter popup: both labels lose their highlight, and a changed filter is applied. */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ExerciseBookFragment fragment;

    PopupDismissListener(ExerciseBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.updateFilterLabels(true, fragment.sortText.getText().toString(), "", "");
        fragment.applyFilter();
        fragment.updateFilterLabels(false, "", fragment.selectedSubjectName, fragment.selectedGradeName);
    }
}
