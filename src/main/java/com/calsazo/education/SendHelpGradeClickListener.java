package com.calsazo.education;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/** Picks a grade: 小学 (the first) offers the first three subjects, the others every subject; the subject is picked again. */
final class SendHelpGradeClickListener implements AdapterView.OnItemClickListener {
    final SendHelpActivity activity;
    final GridView subjectGrid;

    SendHelpGradeClickListener(SendHelpActivity activity, GridView subjectGrid) {
        this.activity = activity;
        this.subjectGrid = subjectGrid;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gradeIndex = position;
        activity.gradeAdapter.setSelectedPosition(position);
        activity.gradeAdapter.notifyDataSetChanged();
        activity.subjectIndex = -1;
        activity.subjectAdapter.setItems(position == 0 ? activity.subjectItems : activity.allSubjectItems);
        activity.subjectAdapter.setSelectedPosition(-1);
        subjectGrid.setAdapter(activity.subjectAdapter);
    }
}
