/*
 * Forwards a tap on the send button to InputView.submit, using the InputView it was created with.
 */
package com.calsazo.education.widget;

import android.view.View;

/** InputView's send button: submits what was entered. */
final class SubmitClickListener implements View.OnClickListener {
    final InputView inputView;

    SubmitClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View v) {
        inputView.submit();
    }
}
