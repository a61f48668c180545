/*
 * Leaves the history screen's batch-delete mode when cancel is pressed, undoing what
 * HistoryMenuItemClickListener sets up for row 0. The batch-delete bar is hidden, browse mode
 * returns and both title buttons show again. The right button gets back its message style and a
 * HistoryDoneClickListener. Selection flags are cleared through HomeDataHelper, and the delete
 * button is reset to its grey, inactive look.
 */
package com.calsazo.education;

import android.view.View;

import com.education.studyking.R;
import com.calsazo.education.data.HomeDataHelper;

final class HistoryCancelClickListener implements View.OnClickListener {
    final HistoryMenuItemClickListener menuListener;

    HistoryCancelClickListener(HistoryMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(View view) {
        // INVISIBLE keeps the bar's space in the layout, unlike the GONE that
        // HistoryDeleteCallback uses after a successful delete.
        this.menuListener.activity.batchDeleteLayout.setVisibility(View.INVISIBLE);
        this.menuListener.activity.historyFragment.setBrowseMode(true);
        this.menuListener.activity.mLeftBtn.setVisibility(View.VISIBLE);
        this.menuListener.activity.mRightBtn.setVisibility(View.VISIBLE);
        this.menuListener.activity.mRightBtn.setBackgroundResource(R.drawable.selector_msg);
        // The handler must be swapped here, since in edit mode the right button points at this
        // cancel listener.
        this.menuListener.activity.mRightBtn.setOnClickListener(new HistoryDoneClickListener(this));
        // The selection is cleared through the static HistoryActivity.instance rather than through
        // the activity held by the menu listener.
        HomeDataHelper.clearSelection(HistoryActivity.instance);
        // The grey text and border match what HistorySelectionListener applies when nothing is
        // selected.
        this.menuListener.activity.deleteButton.setTextColor(this.menuListener.activity.getResources().getColor(R.color.grade_subject_text_color));
        this.menuListener.activity.deleteButton.setBackgroundResource(R.drawable.radius_grays_border);
        if (this.menuListener.activity.historyFragment != null) {
            this.menuListener.activity.historyFragment.setEditMode(false);
        }
    }
}
