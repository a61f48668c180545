package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.RecommendTeacherItem;

/** Follows a teacher-rank row's teacher, or unfollows one already followed; every list hears of it. */
final class AttentionClickListener implements View.OnClickListener {
    final RecommendTeacherAdapter adapter;
    final RecommendTeacherItem item;

    AttentionClickListener(RecommendTeacherAdapter adapter, RecommendTeacherItem item, int position) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        FollowClickListener.toggle(adapter.context, item.teacherId, item.isFollowed);
    }
}
