package com.calsazo.education;

import android.text.Editable;
import android.text.TextWatcher;

/** The grade text changed: the page now has edits to save or give up. */
final class GradeTextWatcher implements TextWatcher {
    final ClassSettingFragment fragment;

    GradeTextWatcher(ClassSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.dirty = true;
    }
}
