package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.util.ToastUtil;

/** The answerer's tap on the right button: the input takes the keyboard, to add to the answer. */
final class AnswerClickListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    AnswerClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.focusInput(fragment.activity, fragment.inputView.input);
    }
}
