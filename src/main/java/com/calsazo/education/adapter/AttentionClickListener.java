package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.RecommendTeacherItem;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherApi;

import de.greenrobot.event.EventBus;

/** Follows a teacher-rank row's teacher, or unfollows one already followed; every list hears of it. */
final class AttentionClickListener implements View.OnClickListener, DataCallback {
    final RecommendTeacherAdapter adapter;
    final RecommendTeacherItem item;
    final int position;

    AttentionClickListener(RecommendTeacherAdapter adapter, RecommendTeacherItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        TeacherApi api = new TeacherApi(adapter.context);
        api.setCallback(this);
        api.followTeacher(item.teacherId, item.isFollowed ? 0 : 1);
    }

    @Override
    public final void onSuccess(Object data) {
        FollowEvent event = new FollowEvent();
        event.teacherId = item.teacherId;
        event.isFollow = ((FollowModel) data).isFollow;
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
