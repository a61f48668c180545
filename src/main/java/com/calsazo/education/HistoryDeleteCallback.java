/*
 * Finishes a batch delete on the history screen once the DataCallback reports success. Problem
 * rows flagged as selected are removed from the content provider, the screen returns to browse
 * mode, and the remaining rows are counted. That count is stored in remainingCount and also
 * decides at once whether the right button shows. On failure only the left button comes back; the
 * batch-delete bar and edit mode stay as they were.
 */
package com.calsazo.education;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.education.studyking.R;
import com.calsazo.education.model.Problem;
import com.calsazo.education.request.DataCallback;

final class HistoryDeleteCallback implements DataCallback {
    final HistoryActivity activity;

    HistoryDeleteCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // With no live HistoryActivity instance the delete is skipped, but the UI updates below
        // still run.
        Context context = HistoryActivity.instance;
        if (context != null) {
            String[] selectionArgs = {"1"};
            // Only rows whose is_selected column equals "1" are removed; unselected problems stay.
            context.getContentResolver().delete(Problem.Columns.URI, "is_selected = ?", selectionArgs);
        }
        this.activity.historyFragment.setBrowseMode(true);
        this.activity.batchDeleteLayout.setVisibility(View.GONE);
        this.activity.mLeftBtn.setVisibility(View.VISIBLE);
        // The right button leaves cancel behind and opens the manage menu again.
        this.activity.mRightBtn.setOnClickListener(v -> this.activity.showManageMenu());
        // Count the remaining problems
        Cursor cursor = HistoryActivity.instance.getContentResolver().query(Problem.Columns.URI, null, null, null, null);
        // -1 remains when the query gives no cursor, which is the value HistorySelectionListener
        // treats as nothing pending.
        int count = -1;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        // Holds the remaining row count. HistorySelectionListener.onSuccess later
        // reads it, hiding on 0 and showing on positive, then resets it to -1.
        this.activity.remainingCount = count;
        if (this.activity.historyFragment != null) {
            this.activity.historyFragment.setEditMode(false);
        }
        // Example: deleting all 3 of 3 problems gives a count of 0, so the right button is hidden.
        // With 2 problems left, it shows in its message style.
        if (this.activity.remainingCount <= 0) {
            this.activity.mRightBtn.setVisibility(View.GONE);
            return;
        }
        this.activity.mRightBtn.setVisibility(View.VISIBLE);
        this.activity.mRightBtn.setBackgroundResource(R.drawable.selector_msg);
    }

    @Override
    public final void onFailure(Object obj) {
        // Only the left button is restored here, since the success path is the one that leaves
        // edit mode.
        this.activity.mLeftBtn.setVisibility(View.VISIBLE);
    }
}
