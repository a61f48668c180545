package com.calsazo.education.widget;

import android.view.View;

/** InputView's image button: asks where the picture comes from. */
final class LoadImageClickListener implements View.OnClickListener {
    final InputView inputView;

    LoadImageClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View v) {
        inputView.showPickDialog();
    }
}
