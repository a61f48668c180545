/*
 * Reacts to a row tap in the history screen's manage popup. The popup is dismissed and cleared on
 * every tap. Only row 0 does more: it enters batch-delete edit mode. The fragment leaves browse
 * mode and enters edit mode, the batch-delete bar shows, the left button hides, and the right
 * button becomes a cancel button wired to HistoryCancelClickListener. Any other row does nothing
 * further.
 */
package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;

import com.education.studyking.R;

final class HistoryMenuItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryActivity activity;

    HistoryMenuItemClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.popupMenu != null) {
            this.activity.popupMenu.dismiss();
            HistoryActivity.clearPopupMenu(this.activity);
        }
        switch (position) {
            case 0:
                this.activity.historyFragment.setBrowseMode(false);
                this.activity.batchDeleteLayout.setVisibility(View.VISIBLE);
                // The left button is hidden while editing; HistoryCancelClickListener and
                // HistoryDeleteCallback are what make it visible again.
                this.activity.mLeftBtn.setVisibility(View.GONE);
                this.activity.mRightBtn.setBackgroundResource(R.drawable.selector_cancel);
                // The cancel listener keeps this listener so it can reach the same activity when
                // it undoes these changes.
                this.activity.mRightBtn.setOnClickListener(new HistoryCancelClickListener(this));
                if (this.activity.historyFragment != null) {
                    this.activity.historyFragment.setEditMode(true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
