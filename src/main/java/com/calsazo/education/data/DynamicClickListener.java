/*
 * One listener serves both a dynamic's row and its poster's picture, telling them apart by the
 * clicked view's id. The picture opens the poster's dynamics list when the poster has a teacher
 * id; in every other case the dynamic's detail screen opens with its id.
 */
package com.calsazo.education.data;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsazo.education.DynamicTeacherDetailActivity;
import com.calsazo.education.DynamicTeacherListActivity;
import com.calsazo.education.model.DynamicItem;
import com.education.studyking.R;

/** A tap on a dynamic opens it; a tap on a teacher's picture opens that teacher's dynamics. */
final class DynamicClickListener implements View.OnClickListener {
    final DynamicListAdapter adapter;
    final DynamicItem item;

    DynamicClickListener(DynamicListAdapter adapter, DynamicItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // A picture tap on a poster without a teacher id falls through to the detail screen, the
        // same as a row tap.
        if (v.getId() == R.id.iv_dynamic_user_icon && item.getDynamicHost().getDynamicTeacher().teacherId != null) {
            DynamicTeacherListActivity.launch(adapter.context, item.getDynamicHost().getDynamicTeacher().teacherId);
        } else {
            // Starting the screen through the adapter's context, cast to Activity, requires the
            // adapter to have been built with an Activity context.
            Intent intent = new Intent(adapter.context, DynamicTeacherDetailActivity.class);
            intent.putExtra("dynamic_id", item.getDynamicItemCommon().id);
            ((Activity) adapter.context).startActivity(intent);
        }
    }
}
