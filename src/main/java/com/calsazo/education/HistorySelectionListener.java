/*
 * Acts as a DataCallback for the history list, and each outcome does separate work. onSuccess
 * receives an Integer count and shows or hides the right title button. A count left in
 * remainingCount by HistoryDeleteCallback takes priority, and remainingCount is then reset to -1.
 * onFailure ignores its argument and counts the problems flagged with is_selected "1" in the
 * content provider. It styles the delete button as inactive grey when the count is zero and as
 * yellow and pressable otherwise.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.View;

import com.education.studyking.R;
import com.calsazo.education.model.Problem;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.util.LogUtil;

import java.util.ArrayList;

final class HistorySelectionListener implements DataCallback {
    final HistoryActivity activity;

    HistorySelectionListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast value is unboxed in the comparison below, so obj must be a non-null Integer.
        Integer num = (Integer) obj;
        // A remainingCount of -1 means nothing is pending. The right button then shows only for a
        // positive count, so zero or negative hides it.
        if (this.activity.remainingCount == -1) {
            if (num <= 0) {
                this.activity.mRightBtn.setVisibility(View.GONE);
            } else {
                this.activity.mRightBtn.setVisibility(View.VISIBLE);
            }
        } else if (this.activity.remainingCount == 0) {
            // A pending zero wins over num: after a delete that left no rows, the button stays
            // hidden even if num is positive. The reset lets the next call go by num again.
            this.activity.mRightBtn.setVisibility(View.GONE);
            this.activity.remainingCount = -1;
        } else {
            // Example: with remainingCount 4, the button shows with the message background
            // whatever num says, then remainingCount returns to -1.
            this.activity.mRightBtn.setVisibility(View.VISIBLE);
            this.activity.mRightBtn.setBackgroundResource(R.drawable.selector_msg);
            this.activity.remainingCount = -1;
        }
    }

    @Override
    public final void onFailure(Object obj) {
        Context context = HistoryActivity.instance;
        int selectedCount;
        if (context == null) {
            // -1 with no live activity is not zero, so it falls through to the active, yellow
            // styling below.
            selectedCount = -1;
        } else {
            // Count the problems currently marked as selected
            ArrayList<String> uuids = new ArrayList<>();
            // Only the uuids are collected, and only their count is used; the log line runs once
            // for each selected row.
            String[] projection = {"image_uuid", "is_selected"};
            String[] selectionArgs = {"1"};
            Cursor cursor = context.getContentResolver().query(Problem.Columns.URI, projection, "is_selected = ?", selectionArgs, null);
            while (cursor.moveToNext()) {
                uuids.add(cursor.getString(cursor.getColumnIndex("image_uuid")));
                LogUtil.e("删除数目", "" + uuids.size());
            }
            cursor.close();
            selectedCount = uuids.size();
        }
        // Zero selected gives the delete button the same grey look that HistoryCancelClickListener
        // restores.
        if (selectedCount == 0) {
            this.activity.deleteButton.setTextColor(this.activity.getResources().getColor(R.color.grade_subject_text_color));
            this.activity.deleteButton.setBackgroundResource(R.drawable.radius_grays_border);
            return;
        }
        ColorStateList colorStateList = this.activity.getResources().getColorStateList(R.color.selector_yellow_default_white_pressed);
        this.activity.deleteButton.setTextColor(colorStateList);
        this.activity.deleteButton.setBackgroundResource(R.drawable.selector_w1_default_yellow_pressed);
    }
}
