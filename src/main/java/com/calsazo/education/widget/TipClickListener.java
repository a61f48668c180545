package com.calsazo.education.widget;

import android.view.View;

/** A tapped tip of a type "5" InputView goes away. */
final class TipClickListener implements View.OnClickListener {
    final InputView inputView;

    TipClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View v) {
        inputView.tipView.setVisibility(View.GONE);
    }
}
