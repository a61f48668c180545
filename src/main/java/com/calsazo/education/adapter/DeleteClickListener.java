package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.request.TeacherApi;

/** Removes the row's message (the user's own); the adapter drops the row when the backend has. */
final class DeleteClickListener implements View.OnClickListener {
    final TeacherMessageAdapter adapter;
    final TeacherMessageListItem item;

    DeleteClickListener(TeacherMessageAdapter adapter, TeacherMessageListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        TeacherApi api = new TeacherApi(adapter.context);
        api.setCallback(adapter);
        api.removeTeacherMessage(item.id);
    }
}
