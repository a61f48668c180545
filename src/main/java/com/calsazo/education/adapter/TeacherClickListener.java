/*
 * Click handler for one teacher-rank row: a tap passes the row's teacher id to the adapter's
 * static starter, which opens that teacher's page.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.RecommendTeacherItem;

/** Opens the home of a teacher-rank row's teacher. */
final class TeacherClickListener implements View.OnClickListener {
    final RecommendTeacherAdapter adapter;
    final RecommendTeacherItem item;

    TeacherClickListener(RecommendTeacherAdapter adapter, RecommendTeacherItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        RecommendTeacherAdapter.startTeacherDetail(adapter, item.teacherId);
    }
}
