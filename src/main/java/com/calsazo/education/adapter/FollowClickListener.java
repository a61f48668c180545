/*
 * Turns a tap on a teacher's follow button into a TeacherApi request. toggle() sends 1 to follow a
 * teacher not yet followed and 0 to unfollow one that is. On success it posts a FollowEvent on the
 * default EventBus, carrying the teacher id and the follow state the backend returned. Failures
 * are ignored, so no event is posted and nothing changes.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.View;

import com.calsazo.education.event.FollowEvent;
import com.calsazo.education.model.FollowModel;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.request.DataCallback;
import com.calsazo.education.request.TeacherApi;

import de.greenrobot.event.EventBus;

/** Follows the row's teacher, or unfollows one already followed; every list hears of it (FollowEvent). */
final class FollowClickListener implements View.OnClickListener {
    final TeacherFollowViewHolder holder;
    final TeacherItem item;

    FollowClickListener(TeacherFollowViewHolder holder, TeacherItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The item's isFollowed value at the moment of the tap picks the direction.
        toggle(holder.parent.context, item.id, item.isFollowed);
    }

    /** Follows teacherId, or unfollows it when isFollowed; on success posts a FollowEvent. */
    static void toggle(Context context, final String teacherId, boolean isFollowed) {
        TeacherApi api = new TeacherApi(context);
        api.setCallback(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                FollowEvent event = new FollowEvent();
                event.teacherId = teacherId;
                event.isFollow = ((FollowModel) data).isFollow;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(Object data) {
            }
        });
        api.followTeacher(teacherId, isFollowed ? 0 : 1);
    }
}
