package com.calsazo.education.fragment;

import android.view.View;

import com.calsazo.education.adapter.TeacherMessageAdapter;
import com.calsazo.education.event.MessageCountEvent;
import com.calsazo.education.model.TeacherMessageListModel;
import com.calsazo.education.request.DataCallback;

import de.greenrobot.event.EventBus;

/**
 * Shows the message summary on the teacher home (the latest messages, the number of messages and of the
 * people who wrote) and tells the home the count (MessageCountEvent); a failed summary still counts as
 * one of the home's loads.
 */
final class TeacherMessageCallback implements DataCallback {
    final TeacherDetailFragement fragment;

    TeacherMessageCallback(TeacherDetailFragement fragment, String teacherId) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        if (fragment.getActivity() == null) {
            return;
        }
        TeacherMessageListModel.Result summary = ((TeacherMessageListModel) data).result;
        if (fragment.messageAdapter == null) {
            fragment.messageAdapter = new TeacherMessageAdapter(fragment.getActivity(), 1, false, true);
            fragment.messageListView.setAdapter(fragment.messageAdapter);
        }
        fragment.messageAdapter.setMessages(summary.data);
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.messageCountText.setText(summary.totalNum + "");
        fragment.participantCountText.setText(summary.participantNum + "人参与");
        fragment.emptyMessageLayout.setVisibility(summary.totalNum == 0 ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new MessageCountEvent(summary.totalNum));
    }

    @Override
    public final void onFailure(Object data) {
        TeacherDetailFragement.notifyActivity(fragment);
    }
}
