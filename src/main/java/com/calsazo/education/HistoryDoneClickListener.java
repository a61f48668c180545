package com.calsazo.education;

import android.view.View;

/** The title bar's right button, back from batch delete: it opens the manage menu again. */
final class HistoryDoneClickListener implements View.OnClickListener {
    final HistoryCancelClickListener cancelListener;

    HistoryDoneClickListener(HistoryCancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onClick(View view) {
        cancelListener.menuListener.activity.showManageMenu();
    }
}
