package com.calsazo.education.fragment;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.RecommendTeacherActivity;

/** The bar over the user's teachers finds more teachers; the list reloads on return (request 102). */
final class MyTeacherTopBarClickListener implements View.OnClickListener {
    final MyTeacherFragment fragment;

    MyTeacherTopBarClickListener(MyTeacherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), RecommendTeacherActivity.class), 102);
    }
}
