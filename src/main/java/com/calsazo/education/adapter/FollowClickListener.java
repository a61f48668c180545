package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherApi;

import de.greenrobot.event.EventBus;

/** Follows the row's teacher, or unfollows one already followed; every list hears of it (FollowEvent). */
final class FollowClickListener implements View.OnClickListener, DataCallback {
    final TeacherFollowViewHolder holder;
    final TeacherItem item;

    FollowClickListener(TeacherFollowViewHolder holder, TeacherItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        TeacherApi api = new TeacherApi(holder.parent.context);
        api.setCallback(this);
        api.followTeacher(item.id, item.isFollowed ? 0 : 1);
    }

    @Override
    public final void onSuccess(Object data) {
        FollowEvent event = new FollowEvent();
        event.teacherId = item.id;
        event.isFollow = ((FollowModel) data).isFollow;
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
