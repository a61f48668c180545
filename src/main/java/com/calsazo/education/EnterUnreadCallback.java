/*
 * Stores the fetched unread count on the entry activity and in the user session, then updates the
 * count badge; a failure leaves everything as it was.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.education.login.UserSession;
import com.calsazo.education.model.MessageCount;
import com.calsazo.education.request.DataCallback;

/** The unread count of my messages (section 3): kept, and shown on the entry screen's badge. */
final class EnterUnreadCallback implements DataCallback {
    final EnterActivity activity;

    EnterUnreadCallback(EnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        activity.unreadCount = ((MessageCount) data).count;
        UserSession.setSystemMessageCount(activity, activity.unreadCount);
        activity.countView.setText(String.valueOf(activity.unreadCount));
        // A count of 5 shows 5; a count of 0 or less hides the badge, though its text is still
        // set.
        activity.countView.setVisibility(activity.unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onFailure(Object data) {
    }
}
