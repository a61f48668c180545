package com.calsazo.education.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the tapped exercise book of the teacher home (ExerciseBookDetailActivity, "item_id"). */
final class ExerciseItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherDetailFragement fragment;

    ExerciseItemClickListener(TeacherDetailFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), com.calsazo.education.ExerciseBookDetailActivity.class);
        intent.putExtra("item_id", fragment.exerciseBooks.get(position).id);
        fragment.startActivity(intent);
    }
}
