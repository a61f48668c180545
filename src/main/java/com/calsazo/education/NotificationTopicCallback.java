package com.calsazo.education;

import android.content.Intent;

import com.calsazo.education.data.ShortcutHelper;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.request.DataCallback;

/**
 * A topic opened from a notification: once its replies are loaded the topic is shown as from a
 * list, if it is stored here; otherwise the screen closes.
 */
final class NotificationTopicCallback implements DataCallback {
    final CircleDetailActivity activity;
    final String topicId;

    NotificationTopicCallback(CircleDetailActivity activity, String topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    public final void onSuccess(Object data) {
        CircleModel post = ShortcutHelper.getPost(activity, topicId);
        if (post != null) {
            Intent intent = new Intent(activity, CircleDetailActivity.class);
            intent.putExtra("object", post);
            intent.putExtra("keyboard", activity.showKeyboard);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    @Override
    public final void onFailure(Object data) {
        activity.finish();
    }
}
