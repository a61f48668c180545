package com.calsazo.education;

import com.calsazo.util.ToastUtil;
import com.calsazo.education.request.DataCallback;

/** The request for a teacher's explanation was taken: the question now has one. */
final class RandomTeacherRequestCallback implements DataCallback {
    final RequestTeacherChoiceActivity activity;

    RandomTeacherRequestCallback(RequestTeacherChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.hasQuest = true;
        activity.askCount++;
        ToastUtil.show(activity, "请求已发送，名师讲解后会通知你");
    }

    @Override
    public final void onFailure(Object data) {
    }
}
